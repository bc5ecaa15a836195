/*
 * Fetches checkout fields from endpoint through the repository's api with default headers.
 */
package app.repository

class FieldCheckoutFieldsCall(private val repository: CheckoutFieldsRepository, private val endpoint: String) {
    suspend operator fun invoke() = repository.api.getCheckoutFields(endpoint, repository.buildHeaders())
}
