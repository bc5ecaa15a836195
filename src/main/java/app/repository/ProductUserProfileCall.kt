/*
 * Requests the user profile from endpoint, passing extra to buildHeaders for the headers.
 */
package app.repository

class ProductUserProfileCall(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val extra: String
) {
    suspend operator fun invoke() = repository.apiInterface.getUserProfile(endpoint, repository.buildHeaders(extra))
}
