/*
 * Dashboard link model that holds a single href string.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class About(
    val href: String
)
