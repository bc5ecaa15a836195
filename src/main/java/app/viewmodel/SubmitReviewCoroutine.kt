/*
 * Submits reviewData with token and publishes the wrapped response to
 * ReviewsViewModel.submitReviewData.
 */
package app.viewmodel

import core.ApiHelper.Companion.safeApiCall
import app.repository.submitReview

//submitReviewCoroutine
suspend fun submitReviewCoroutine(
    message: ReviewsViewModel,
    token: String,
    reviewData: java.util.HashMap<String, Any>
){
    // Setting value requires the main thread.
    message.submitReviewData.value = safeApiCall{message.repository.submitReview(token, reviewData)}
}
