/*
 * Holds one href string, and Links keeps a list of these as self.
 */
package cysalix.genesismatrimony.android.network.models.countries

data class Self(
    val href: String
)
