/*
 * Pairs a name with an href and a flag saying whether it is templated.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
