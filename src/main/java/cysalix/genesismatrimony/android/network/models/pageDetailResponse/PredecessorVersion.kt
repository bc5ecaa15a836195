/*
 * Pairs one href string with an integer id; both are required.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

data class PredecessorVersion(
    val href: String,
    val id: Int
)
