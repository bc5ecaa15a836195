/*
 * Holds a link string plus an embeddable flag, compared field by field.
 */
package cysalix.genesismatrimony.android.network.models.postDetailResponse

data class WpFeaturedmedia(
    val embeddable: Boolean,
    val href: String
)
