/*
 * Holds one href string, and Links keeps a list of these as its collection.
 */
package cysalix.genesismatrimony.android.network.models.countries

data class Collection(
    val href: String
)
