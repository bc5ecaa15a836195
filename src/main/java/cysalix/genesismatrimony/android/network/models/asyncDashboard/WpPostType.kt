/*
 * Holds one required href string; copy() yields a changed instance without altering this one.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class WpPostType(
    val href: String
)
