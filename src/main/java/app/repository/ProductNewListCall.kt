/*
 * Sends params to endpoint through getValues, with headers that buildHeaders builds from lang.
 */
package app.repository

import java.util.HashMap

class ProductNewListCall(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val lang: String,
    private val params: HashMap<String, Any>,
) {
    suspend operator fun invoke() = repository.apiInterface.getValues(endpoint, repository.buildHeaders(lang), params)
}
