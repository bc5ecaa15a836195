package app.repository

/**
 * The token is passed through buildHeaders, so this call is authenticated.
 */
suspend fun ProfileRepository.getUserProfile(userId: String, token: String): ProfileResponse {
    return api.getUserProfile(userId, buildHeaders(token))
}
