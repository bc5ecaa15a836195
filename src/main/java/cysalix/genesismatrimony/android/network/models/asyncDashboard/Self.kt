/*
 * Immutable value wrapping a single required href string, compared by value.
 */
package cysalix.genesismatrimony.android.network.models.asyncDashboard

data class Self(
    val href: String
)
