package cysalix.genesismatrimony.android.network.models.order

/**
 * The image of an order line; src is empty or absent when the product has none.
 */
data class Images(
    val src: String? = null
)
