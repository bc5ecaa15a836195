package cysalix.genesismatrimony.android.network.models.rewards

/**
 * The points-and-rewards settings. Ratios are "amount:points" strings; an empty single product
 * message means points are not shown.
 */
data class RewardsData(
    val wc_points_rewards_earn_points_ratio: String = "",
    val wc_points_rewards_earn_points_rounding: String = "",
    val wc_points_rewards_redeem_points_ratio: String? = null,
    val wc_points_rewards_partial_redemption_enabled: String? = null,
    val wc_points_rewards_cart_min_discount: String? = null,
    val wc_points_rewards_cart_max_discount: String? = null,
    val wc_points_rewards_single_product_message: String = ""
)
