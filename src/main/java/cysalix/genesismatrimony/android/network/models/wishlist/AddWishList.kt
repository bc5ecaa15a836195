package cysalix.genesismatrimony.android.network.models.wishlist

/**
 * Body of both wishlist calls; the add and remove endpoints differ only by URL.
 */
data class AddWishList(
    val product_id: String
)
