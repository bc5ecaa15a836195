/*
 * Creates an order by posting params to endpoint, with headers built from lang by buildHeaders.
 */
package app.repository

class PaymentOrderCreateCall(
    private val repository: PaymentsRepository,
    private val endpoint: String,
    private val lang: String,
    private val params: HashMap<String, Any>,
) {
    suspend operator fun invoke() = repository.api.postCreateOrder(endpoint, repository.buildHeaders(lang), params)
}
