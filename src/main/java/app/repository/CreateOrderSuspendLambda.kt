/*
 * Sends the order parameters through repository.api, with headers built from restBaseFive.
 */
package app.repository

suspend fun createOrder(repository: HomeRepository, endPoint: String, restBaseFive: String, param: HashMap<String, Any>) =
  repository.api.postCreateOrder(endPoint,
    repository.buildHeaders(restBaseFive),
  param)
