/*
 * Fetches payment methods for token and publishes the safeApiCall result on CheckoutViewModel2's
 * paymentMethodsLiveData.
 */
package app.viewmodel

import core.ApiHelper

class PaymentMethodsFetch(
    private val viewModel: CheckoutViewModel2,
    private val token: String
) {
    suspend fun fetch() {
        viewModel.paymentMethodsLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.getPaymentMethods(token)
        }
    }
}
