/*
 * Loads reviews for productId with queryParams into reviewsLiveData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.getProductReviews

//getProductReviewsCoroutine
suspend fun productReviewsCoroutine(message: ProductDetailsViewModel, productId: String,queryParams: java.util.HashMap<String, Any>){
    // Setting value requires the main thread.
    message.reviewsLiveData.value = safeApiCall { message.repository.getProductReviews(productId, queryParams) }
}
