package app.viewmodel

suspend fun SplashViewModel.defaultDataV1Continuation(okHash: String) {
    // Any Result, failed ones too, replaces the cached value.
    this.cachedDefaultData.value = repository.getDefaultData(okHash)
}
