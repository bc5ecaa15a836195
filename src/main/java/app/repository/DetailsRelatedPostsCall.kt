package app.repository

/**
 * Fetches related posts; params are passed unchanged as the request's query values.
 */
class DetailsRelatedPostsCall(
    private val repository: DetailsRepositoryImpl,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) {
    suspend operator fun invoke() = repository.apiInterface.getPosts(endpoint, repository.buildHeaders(), params)
}

/** The related posts page under endpoint, as a Result for RelatedPostPagingSource. */
suspend fun DetailsRepositoryImpl.getRelatedPosts(endpoint: String, params: HashMap<String, Any>) =
    core.ApiHelper.safeApiCall { DetailsRelatedPostsCall(this, endpoint, params)() }
