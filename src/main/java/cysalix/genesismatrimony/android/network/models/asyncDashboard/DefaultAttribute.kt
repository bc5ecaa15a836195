/*
 * Holds an attribute's id and name with an option that can be reassigned later.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class DefaultAttribute(
    val id: Int,
    val name: String,
    var option: String
)
