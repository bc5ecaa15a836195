/*
 * Gets related products by passing the product id to getDashboardValues.
 */
package app.repository

suspend fun ProductDetailsRepository.getRelatedProducts(productId: String)=
    api.getDashboardValues(productId,buildHeaders())
