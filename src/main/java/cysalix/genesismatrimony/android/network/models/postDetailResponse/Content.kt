package cysalix.genesismatrimony.android.network.models.postDetailResponse

/**
 * rendered is the post body as HTML; it is null in cached posts that stored none.
 */
data class Content(
    val protected: Boolean = false,
    val rendered: String? = null
)
