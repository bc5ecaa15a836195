package cysalix.genesismatrimony.android.network.models.rewards

/**
 * Discount the entered points are worth for this cart; only the first entry of the response is
 * used.
 */
data class RewardDiscountModel(
    val effective_discount_value: Double = 0.0
)
