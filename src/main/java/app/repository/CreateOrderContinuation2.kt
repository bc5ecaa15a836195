/*
 * Posts order data to an endpoint with auth headers, returning the CreateOrderResponse.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse

suspend fun ProductDetailsRepository.createOrder(
    endPoint: String,
    authToken: String?,
    orderData: HashMap<String, Any>
): CreateOrderResponse {
    // A null authToken becomes an empty string before headers are built.
    return api.postCreateOrder(endPoint, buildHeaders(authToken.orEmpty()), orderData)
}
