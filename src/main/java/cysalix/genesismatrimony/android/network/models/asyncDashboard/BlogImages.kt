/*
 * Holds two image strings, large and medium, both required and non-null.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class BlogImages(
    val large: String,
    val medium: String
)
