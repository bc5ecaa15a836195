/*
 * Passes the URL, body and ApiHelper-built headers to the API's getReviews.
 */
package app.repository

suspend fun ProductDetailsRepository.getProductReviews(sub_url: String, body: HashMap<String, Any>) = api.getReviews(sub_url, body, buildHeaders())
