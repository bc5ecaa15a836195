/*
 * Immutable wrapper around a single required href string, compared by value.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class WpAttachment(
    val href: String
)
