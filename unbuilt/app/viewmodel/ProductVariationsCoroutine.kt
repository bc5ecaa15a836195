package app.viewmodel

import api.safeApiCall

//productVariationsCoroutine
suspend fun productVariationsCoroutine(message: ProductDetailsViewModel, productId: String){
    // Overwrites any previous variations result for this view model.
    message.variationsLiveData.value = safeApiCall { message.repository.getProductVariations(productId) }
}
