/*
 * Holds a rendered text body with a flag marking it protected.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Content(
    val protected: Boolean,
    val rendered: String
)
