package cysalix.genesismatrimony.android.network.models.rewards

/**
 * A cart line sent for the effective discount; both fields are set after construction.
 */
data class LineItemsRewards(
    var product_id: String = "",
    var quantity: Int = 0
)
