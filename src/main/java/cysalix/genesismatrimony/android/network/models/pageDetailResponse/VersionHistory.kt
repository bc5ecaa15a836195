/*
 * Pairs a required integer count with an href string.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

data class VersionHistory(
    val count: Int,
    val href: String
)
