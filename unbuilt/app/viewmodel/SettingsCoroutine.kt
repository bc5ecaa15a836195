package app.viewmodel

internal suspend fun SplashViewModel.settingsCoroutine(id: String) {
    // Sets settingsResult once, after the repository call completes.
    settingsResult.value = repository.getSettingsData(id)
}
