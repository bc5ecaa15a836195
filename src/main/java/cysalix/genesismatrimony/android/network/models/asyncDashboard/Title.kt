/*
 * Immutable wrapper for one required string named rendered, compared by value.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Title(
    val rendered: String
)
