package app.checkout

import androidx.compose.runtime.Composable
import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData

@Composable
fun ReviewRatingContent(owner: ProductReviewsFragment, review: ReviewRatingData): Unit {
    // Delegates one review to the fragment's ReviewsContent.
    owner.ReviewsContent(review)
}
