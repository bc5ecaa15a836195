/*
 * Composable callback that renders the owner fragment's reviews content for the rating data given
 * at construction.
 */
package app.checkout

import androidx.compose.runtime.Composable
import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData

// Lambda wrapper
class ReviewRatingComposeLambda(
    private val owner: ProductReviewsFragment,
    private val data: ReviewRatingData
) {
    @Composable
    operator fun invoke() {
        owner.ReviewsContent(data)
    }
}
