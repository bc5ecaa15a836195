/*
 * Immutable record whose numeric id, count and parent fields are required, while every text field
 * defaults to an empty string when omitted.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Term(
    val count: Int,
    val description: String = "",
    val filter: String = "",
    val name: String = "",
    val parent: Int,
    val slug: String = "",
    val taxonomy: String = "",
    val term_group: Int,
    val term_id: Int,
    val term_taxonomy_id: Int
)
