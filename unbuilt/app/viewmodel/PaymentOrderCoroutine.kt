package app.viewmodel

import core.ApiHelper

class PaymentOrderCoroutine(private val viewModel: PaymentsViewModel,
private val orderId: String,
private val params: HashMap<String, Any>,
private val currency: String) {
    suspend fun run() {
        // The repository takes currency before params, unlike this constructor's order.
        viewModel.createOrderLiveData.value = ApiHelper.safeApiCall { viewModel.repository.createPaymentOrder(orderId, currency, params) }
    }
}
