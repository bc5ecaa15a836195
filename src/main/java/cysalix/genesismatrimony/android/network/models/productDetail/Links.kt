/*
 * Holds two lists: collection of Collection entries and self of Self entries.
 */
package cysalix.genesismatrimony.android.network.models.productDetail

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
