package cysalix.genesismatrimony.android.network.models.rewards

/**
 * A key/value meta line of the order, used for the redeemed points and the checkout field values.
 */
data class RewardLines(
    val key: String?,
    val value: String?
)
