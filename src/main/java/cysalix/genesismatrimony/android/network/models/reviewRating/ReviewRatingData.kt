package cysalix.genesismatrimony.android.network.models.reviewRating

/**
 * Star counts of a product's reviews. The bars divide each count by total_star_ratings, so a
 * product without reviews gives a total of 0.
 */
data class ReviewRatingData(
    val total_star_ratings: Int = 0,
    val five_star_ratings: Int = 0,
    val four_star_ratings: Int = 0,
    val three_star_ratings: Int = 0,
    val two_star_ratings: Int = 0,
    val one_star_ratings: Int = 0
)
