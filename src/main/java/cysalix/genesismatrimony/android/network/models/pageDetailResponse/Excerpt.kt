package cysalix.genesismatrimony.android.network.models.pageDetailResponse

/**
 * rendered is the excerpt as HTML.
 */
data class Excerpt(
    val protected: Boolean = false,
    val rendered: String = ""
)
