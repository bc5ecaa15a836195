/*
 * Fetches one product by id through getValue with ApiHelper-built headers.
 */
package app.repository

suspend fun ProductDetailsRepository.getProductDetails(productId: String) = api.getValue(productId, buildHeaders())
