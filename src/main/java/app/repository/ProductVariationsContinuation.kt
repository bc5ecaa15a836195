/*
 * Gets the variations of one product with built headers.
 */
package app.repository

suspend fun ProductDetailsRepository.getProductVariations(productId: String)=
    api.getVariations(productId,buildHeaders())
