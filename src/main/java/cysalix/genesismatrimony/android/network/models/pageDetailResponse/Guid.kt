package cysalix.genesismatrimony.android.network.models.pageDetailResponse

/**
 * rendered is the page's permanent URL.
 */
data class Guid(
    val rendered: String = ""
)
