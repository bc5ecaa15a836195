package app.viewmodel

internal suspend fun DetailsViewModel.customApiDetailsCoroutine(
    apiUrl: String,
    params: HashMap<String, Any>
) {
    // Suspends until the repository answers, then publishes the result on postItemResult.
    postItemResult.value = repository.contentString(apiUrl, params)
}
