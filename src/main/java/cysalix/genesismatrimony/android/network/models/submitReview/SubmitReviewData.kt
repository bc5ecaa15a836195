package cysalix.genesismatrimony.android.network.models.submitReview

/**
 * product_id is the product the review was posted for, so screens showing that product can reload
 * their reviews.
 */
data class SubmitReviewData(
    val product_id: Int? = null
)
