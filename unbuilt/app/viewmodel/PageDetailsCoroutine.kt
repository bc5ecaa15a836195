package app.viewmodel

internal suspend fun DetailsViewModel.pageDetailsCoroutine(
    userId: String,
    lang: String,
    slug: String
) {
    // The three arguments are passed in the same order to pageDetails.
    pageDetailResult.value =
        repository.pageDetails(userId, lang, slug)
}
