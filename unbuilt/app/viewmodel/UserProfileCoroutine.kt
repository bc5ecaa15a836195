package app.viewmodel

internal suspend fun ProductListViewModel.userProfileCoroutine(
    profileSlug: String,
    authToken: String
) {
    // Both arguments go straight to the repository; empty values are not checked here.
    userProfileResult.value =
        repository.getProfileDetails(profileSlug, authToken)
}
