/*
 * Holds one link string; copy() lets callers change href without mutation.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class About(
    val href: String
)
