package cysalix.genesismatrimony.android.network.models.cart

/**
 * Body of the verify-cart call: one map per cart line with product_id and, when set, quantity and
 * variation_id.
 */
data class VerifyCartItems(
    val line_items: List<Map<String, String?>>
)
