/*
 * Holds one rendered string; PageDetailResponseItem uses the imported commonModel Title instead.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

data class Title(
    val rendered: String
)
