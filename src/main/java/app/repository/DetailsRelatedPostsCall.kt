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
