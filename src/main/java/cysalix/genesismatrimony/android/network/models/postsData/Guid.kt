/*
 * Holds one rendered string; it is required and cannot be null.
 */
package cysalix.genesismatrimony.android.network.models.postsData

data class Guid(
    val rendered: String
)
