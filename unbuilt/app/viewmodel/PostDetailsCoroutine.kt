package app.viewmodel

internal suspend fun DetailsViewModel.postDetailsCoroutine(
    postType: String,
    params: HashMap<String, Any>,
    showLikes: Boolean
) {
    // showLikes is accepted here but is not passed to the repository.
    postDetailResult.value =
        repository.postDetails(postType, params)
}
