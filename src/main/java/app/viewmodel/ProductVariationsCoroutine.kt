/*
 * Loads productId's variations into ProductDetailsViewModel.variationsLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getProductVariations

//productVariationsCoroutine
suspend fun productVariationsCoroutine(message: ProductDetailsViewModel, productId: String){
    // Setting value requires the main thread and replaces the previous value.
    message.variationsLiveData.value = safeApiCall { message.repository.getProductVariations(productId) }
}
