/*
 * Holds an optional rendered string, null when omitted, plus a protected flag.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Excerpt(
    val protected: Boolean,
    val rendered: String? = null
)
