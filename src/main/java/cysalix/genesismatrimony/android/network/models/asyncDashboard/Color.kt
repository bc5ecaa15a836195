/*
 * Holds a Float alpha and a nullable hex string that defaults to empty.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Color(
    val alpha: Float,
    val hex: String? = ""
)
