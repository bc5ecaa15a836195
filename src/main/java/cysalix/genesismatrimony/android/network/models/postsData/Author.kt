/*
 * Holds a link string plus an embeddable flag, compared field by field.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Author(
    val embeddable: Boolean,
    val href: String
)
