package app.viewmodel

suspend fun DefaultErrorViewModel.defaultDataV2Continuation(okHash: String) {
    // Any Result, failed ones too, replaces the current value.
    this.defaultData.value = repository.getDefaultData(okHash)
}
