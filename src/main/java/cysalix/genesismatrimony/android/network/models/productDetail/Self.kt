/*
 * Wraps a single href string; Links keeps a list of these as self.
 */
package cysalix.genesismatrimony.android.network.models.productDetail

data class Self(
    val href: String
)
