/*
 * Holds an integer id with name and slug strings, all three required.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Category(
    val id: Int,
    val name: String,
    val slug: String
)
