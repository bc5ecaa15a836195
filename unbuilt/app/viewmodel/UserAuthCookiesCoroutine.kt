package app.viewmodel

internal suspend fun AdditionalFieldViewModel.userAuthCookiesCoroutine(
    userId: String,
    token: String
) {
    authCookiesResult.value = repository.userAuthCookies(userId, token)
    // Cleared right after publishing, so an observer that attaches later does not receive the old
    // cookies again.
    authCookiesResult.value = null
}
