/*
 * Groups height, length and width, each kept as a string, not a number.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Dimensions(
    val height: String,
    val length: String,
    val width: String
)
