/*
 * Posts params to endpoint through postLoginData, with headers from the shared repository's
 * buildHeaders.
 */
package app.repository

class AdditionalFieldRegisterCall(
    private val repository: ApiRepositoryBase,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) {
    suspend operator fun invoke() = repository.apiInterface.postLoginData(endpoint, repository.buildHeaders(), params)
}
