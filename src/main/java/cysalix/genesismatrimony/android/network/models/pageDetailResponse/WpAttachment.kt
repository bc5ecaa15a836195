/*
 * Wraps a single required href string, the same shape as Self.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

data class WpAttachment(
    val href: String
)
