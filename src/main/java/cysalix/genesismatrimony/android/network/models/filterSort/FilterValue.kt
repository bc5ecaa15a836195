package cysalix.genesismatrimony.android.network.models.filterSort

/**
 * A term of a filter attribute; term_id is what the product query filters on.
 */
data class FilterValue(
    val term_id: Int? = null,
    val label: String? = null
)
