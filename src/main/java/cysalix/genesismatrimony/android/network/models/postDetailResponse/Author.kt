package cysalix.genesismatrimony.android.network.models.postDetailResponse

/**
 * An embedded author of a post; only the display name is used.
 */
data class Author(
    val name: String? = null
)
