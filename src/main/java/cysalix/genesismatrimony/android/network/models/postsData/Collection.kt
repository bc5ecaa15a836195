/*
 * Holds one link string; equality and hashCode depend only on href.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Collection(
    val href: String
)
