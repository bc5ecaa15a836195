/*
 * Holds a rendered excerpt text with a flag marking it protected.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Excerpt(
    val protected: Boolean,
    val rendered: String
)
