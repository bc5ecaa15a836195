/*
 * Author link model: an href plus an embeddable flag.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Author(
    val embeddable: Boolean,
    val href: String
)
