/*
 * Holds a link, a name and a templated flag, all required.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
