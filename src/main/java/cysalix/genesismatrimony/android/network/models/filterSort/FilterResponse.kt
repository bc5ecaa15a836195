package cysalix.genesismatrimony.android.network.models.filterSort

/**
 * A product attribute the list can be filtered by, with its terms.
 */
data class FilterResponse(
    val id: String? = null,
    val label: String? = null,
    val values: List<FilterValue> = emptyList()
)
