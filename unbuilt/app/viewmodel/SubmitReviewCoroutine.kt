package app.viewmodel

import api.safeApiCall

//submitReviewCoroutine
suspend fun submitReviewCoroutine(
    message: ReviewsViewModel,
    token: String,
    reviewData: java.util.HashMap<String, Any>
){
    // The review map is passed through unchanged; failures arrive as a Result, not an exception.
    message.submitReviewData.value = safeApiCall{message.repository.submitProductReview(token, reviewData)}
}
