/*
 * Fetches reviews from the endpoint with the given query parameters and default headers, returning
 * ReviewData.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.reviews.ReviewData

suspend fun ReviewsRepository.getAllReviews(
    endPoint: String,
    queryParams: HashMap<String, Any>
): ReviewData {
    return apiInterface.getReviews(endPoint, queryParams, buildHeaders())
}
