/*
 * Holds a term's link, taxonomy, id, name and slug, plus a nested Links value.
 */
package cysalix.genesismatrimony.android.network.models.postDetailResponse

data class WpTerm(
    val embeddable: Boolean,
    val href: String,
    val taxonomy: String,
    val `_links`: Links,
    val id: Int,
    val link: String,
    val name: String,
    val slug: String
)
