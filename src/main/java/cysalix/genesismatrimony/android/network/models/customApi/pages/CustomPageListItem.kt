package cysalix.genesismatrimony.android.network.models.customApi.pages

/**
 * A term of a custom taxonomy. The cache rebuilds it positionally with twelve values, so the
 * order of the parameters must stay; term_id is null for entries that only carry id.
 */
data class CustomPageListItem(
    val acf: Any? = null,
    val description: String? = null,
    val count: Int? = null,
    val filter: String? = null,
    val id: Int? = null,
    val term_id: Int? = null,
    val link: String? = null,
    val meta: Any? = null,
    val name: String? = null,
    val parent: Int? = null,
    val slug: String? = null,
    val taxonomy: String? = null
)
