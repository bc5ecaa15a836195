/*
 * Holds rendered text and a protected flag; rendered is required, unlike Excerpt's.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Content(
    val protected: Boolean,
    val rendered: String
)
