package app.repository

suspend fun LoginRepository.getUserAuthCookies(userId: String, authToken: String): UserResponse {
      // The auth token goes into the headers, not the path.
      return api.getAuthCookies(userId, buildHeaders(authToken))
}
