package cysalix.genesismatrimony.android.network.models.cart

/**
 * Stock state of the cart lines; lines that are out of stock are removed from the cart.
 */
data class VerifyCartItemsResponse(
    val line_items: List<VerifyCartLineItem>? = null
)
