/*
 * Wraps a single rendered string and nothing else.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Guid(
    val rendered: String
)
