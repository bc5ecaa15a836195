package app.viewmodel

internal suspend fun MyAppsViewModel.logoutCoroutine() {
    // The logout result is published as-is; this function does not branch on success or failure.
    logoutResult.value = repository.logout()
}
