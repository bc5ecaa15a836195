package app.viewmodel

import api.safeApiCall

//productDetailsCoroutine
suspend fun productDetailsCoroutine(message: ProductDetailsViewModel, productId: String){
    // Setting value directly requires the caller to resume on the main thread.
    message.productLiveData.value = safeApiCall {  message.repository.getProductDetails(productId) }
}
