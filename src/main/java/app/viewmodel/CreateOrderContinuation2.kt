/*
 * Creates an order for cartId and publishes the wrapped outcome, success or failure, to
 * createOrderResult.
 */
package app.viewmodel

import java.util.HashMap
import core.ApiHelper.Companion.safeApiCall
import app.repository.createOrder

suspend fun ProductListViewModel.createOrderContinuation2(
    token: String,
    orderData: HashMap<String, Any>,
    cartId: String,
) {
    this.createOrderResult.value = safeApiCall {
        // The repository takes cartId before orderData.
        repository.createOrder(
            token,
            cartId,
            orderData
        )
    }
}
