package app.repository

import java.util.HashMap

/**
 * Gets the order details.
 * param        url                    string       endpoint of the request
 * param        apiKey                 string       key passed to the request headers
 * param        param                  HashMap      request body map
 */
suspend fun MyOrdersRepository.getOrderDetails(url: String, apiKey: String, param: HashMap<String, Any>) =
    api.getOrders(url, buildHeaders(apiKey), param)
