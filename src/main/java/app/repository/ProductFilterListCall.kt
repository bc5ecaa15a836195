/*
 * Fetches the filter list from endpoint with default headers from the repository.
 */
package app.repository

class ProductFilterListCall(
    private val repository: ProductListRepository,
    private val endpoint: String,
) {
    suspend operator fun invoke() = repository.apiInterface.getFilters(endpoint, repository.buildHeaders())
}
