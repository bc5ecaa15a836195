/*
 * Invokes a PaymentOrderCreateCall with the order id, currency and parameters, and publishes the
 * wrapped Result to createOrderLiveData.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.PaymentOrderCreateCall

class PaymentOrderCoroutine(private val viewModel: CheckoutViewModel2,
private val orderId: String,
private val params: HashMap<String, Any>,
private val currency: String) {
    suspend fun run() {
        viewModel.createOrderLiveData.value = ApiHelper.safeApiCall { PaymentOrderCreateCall(viewModel.repository, orderId, currency, params)() }
    }
}
