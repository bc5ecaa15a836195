/*
 * Creates an order through the repository and publishes the wrapped Result on createOrderLiveData,
 * so it must run on the main thread.
 */
package app.viewmodel

import app.repository.createOrder
import core.ApiHelper

suspend fun createOrderJob(
    productDetailsViewModel: ProductDetailsViewModel,
    token: String,
    json: HashMap<String, Any>,
    paymentMethod:String
) {
    productDetailsViewModel.createOrderLiveData.value = ApiHelper.safeApiCall {
        // The repository takes the payment method before the order body, unlike this function's
        // own parameter order.
        productDetailsViewModel.repository.createOrder(
            token, paymentMethod, json
        )
    }
}
