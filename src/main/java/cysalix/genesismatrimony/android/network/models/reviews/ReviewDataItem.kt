package cysalix.genesismatrimony.android.network.models.reviews

/**
 * Only status "approved" marks a review as verified. review holds HTML, date_created the server
 * timestamp that is formatted with the store's date format.
 */
data class ReviewDataItem(
    val status: String? = null,
    val reviewer: String? = null,
    val review: String? = null,
    val rating: Float = 0f,
    val date_created: String? = null
)
