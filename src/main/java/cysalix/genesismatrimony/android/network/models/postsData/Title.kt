package cysalix.genesismatrimony.android.network.models.postsData

/**
 * rendered may hold HTML entities, so callers decode it before showing it.
 */
data class Title(
    val rendered: String
)
