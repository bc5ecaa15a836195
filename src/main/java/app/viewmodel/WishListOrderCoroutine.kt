/*
 * Calls the repository's createOrder extension with the order id, currency and parameters, and
 * publishes the wrapped Result to orderLiveData.
 */
package app.viewmodel

import core.ApiHelper
import app.repository.createOrder

class WishListOrderCoroutine(private val viewModel: WishListViewModel,
private val orderId: String,
private val params: HashMap<String, Any>,
private val currency: String) {
    suspend fun run() {
        viewModel.orderLiveData.value = ApiHelper.safeApiCall { viewModel.repository.createOrder(orderId, currency, params) }
    }
}
