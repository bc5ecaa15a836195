/*
 * Groups the collection and self href lists that each CountryDataItem carries in _links.
 */
package cysalix.genesismatrimony.android.network.models.countries

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
