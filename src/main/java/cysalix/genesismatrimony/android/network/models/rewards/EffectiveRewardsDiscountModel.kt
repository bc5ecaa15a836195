package cysalix.genesismatrimony.android.network.models.rewards

/**
 * Body of the effective-discount call: the customer, the points to redeem and the cart lines.
 */
data class EffectiveRewardsDiscountModel(
    val user_id: String,
    val points: String,
    val line_items: ArrayList<LineItemsRewards>
)
