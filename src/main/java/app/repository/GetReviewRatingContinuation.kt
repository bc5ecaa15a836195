/*
 * Fetches rating data for one product, passing integer query parameters and default headers, as
 * ReviewRatingData.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData

suspend fun ReviewsRepository.getReviewRating(
    productId: String,
    queryParams: HashMap<String, Int>
): ReviewRatingData {
    return apiInterface.getReviewRating(productId, queryParams, buildHeaders())
}
