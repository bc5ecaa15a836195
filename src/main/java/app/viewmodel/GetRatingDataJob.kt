/*
 * Requests the rating summary with params and sets the wrapped Result on ratingData for the
 * reviews screen.
 */
package app.viewmodel

import app.repository.getReviewRating
import core.ApiHelper

suspend fun getRatingDataJob(
    reviewsViewModel: ReviewsViewModel,
    productId: String,
    params: HashMap<String, Int>
) {
    reviewsViewModel.ratingData.value = ApiHelper.safeApiCall {
        // ReviewsViewModel.getRatingData passes an endpoint URL in as productId.
        reviewsViewModel.repository.getReviewRating(productId, params)
    }
}
