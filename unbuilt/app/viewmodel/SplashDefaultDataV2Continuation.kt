package app.viewmodel

suspend fun SplashViewModel.splashDefaultDataV2Continuation(okHash: String) {
    // Any Result, failed ones too, replaces the current value.
    this.defaultDataLive.value = repository.getDefaultData(okHash)
}
