/*
 * Same shape as Reply: a required href string with a required embeddable flag.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class WpFeaturedmedia(
    val embeddable: Boolean,
    val href: String
)
