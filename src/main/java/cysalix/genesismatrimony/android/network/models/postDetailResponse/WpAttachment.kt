/*
 * Holds one link string; equality compares only that href value.
 */
package cysalix.genesismatrimony.android.network.models.postDetailResponse

data class WpAttachment(
    val href: String
)
