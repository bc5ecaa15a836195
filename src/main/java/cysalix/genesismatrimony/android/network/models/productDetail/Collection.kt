package cysalix.genesismatrimony.android.network.models.productDetail

/**
 * A collection link of a product's _links.
 */
data class Collection(
    val href: String
)
