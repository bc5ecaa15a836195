/*
 * Pairs a required count with a required href string, compared by both fields.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class VersionHistory(
    val count: Int,
    val href: String
)
