/*
 * Loads one product's details by productId into ProductDetailsViewModel.productLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getProductDetails

//productDetailsCoroutine
suspend fun productDetailsCoroutine(message: ProductDetailsViewModel, productId: String){
    // Setting value requires the main thread.
    message.productLiveData.value = safeApiCall {  message.repository.getProductDetails(productId) }
}
