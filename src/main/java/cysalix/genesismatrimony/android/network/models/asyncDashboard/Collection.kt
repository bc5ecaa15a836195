/*
 * Wraps one required href string, the only value this class carries.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Collection(
    val href: String
)
