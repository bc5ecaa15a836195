package app.viewmodel

import api.safeApiCall

//getProductReviewsCoroutine
suspend fun productReviewsCoroutine(message: ProductDetailsViewModel, productId: String,queryParams: java.util.HashMap<String, Any>){
    // queryParams are forwarded as given; an empty map requests reviews without extra filters.
    message.reviewsLiveData.value = safeApiCall { message.repository.getProductReviews(productId, queryParams) }
}
