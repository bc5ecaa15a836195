package app.repository

import java.util.HashMap

/**
 * Creates an order.
 * param        url                    string       endpoint of the request
 * param        apiKey                 string       key passed to the request headers
 * param        param                  HashMap      request body map
 */
suspend fun ProductListRepository.createOrder(url: String, apiKey: String, param: HashMap<String, Any>) =
    apiInterface.postCreateOrder(url, buildHeaders(apiKey), param)
