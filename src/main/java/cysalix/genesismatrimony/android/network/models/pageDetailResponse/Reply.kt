/*
 * Holds one href with an embeddable flag; neither field has a default.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

data class Reply(
    val embeddable: Boolean,
    val href: String
)
