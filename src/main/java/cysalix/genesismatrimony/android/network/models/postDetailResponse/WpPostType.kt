/*
 * Holds one link string; two instances are equal when hrefs match.
 */
package cysalix.genesismatrimony.android.network.models.postDetailResponse

data class WpPostType(
    val href: String
)
