/*
 * Fetches the user profile at endpoint, with headers built from extra by buildHeaders.
 */
package app.repository

class AddressUserProfileCall(
    private val repository: ApiRepository,
    private val endpoint: String,
    private val extra: String
) {
    suspend operator fun invoke() = repository.apiInterface.getUserProfile(endpoint, repository.buildHeaders(extra))
}
