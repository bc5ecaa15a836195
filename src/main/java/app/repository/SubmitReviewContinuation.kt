/*
 * Submits a review body to the URL with ApiHelper-built headers.
 */
package app.repository

suspend fun ReviewsRepository.submitReview(sub_url: String, body: HashMap<String, Any>) =
    apiInterface.postSubmitReview(sub_url, body, buildHeaders())
