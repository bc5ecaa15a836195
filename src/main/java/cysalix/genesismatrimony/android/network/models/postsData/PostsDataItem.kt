package cysalix.genesismatrimony.android.network.models.postsData

import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded

/**
 * A post of a listing. The image comes from featuredImageSource, or source_url when that is empty.
 * _embedded is present only when the request asked for embedded author or terms. The offline
 * cache builds it from named fields, so every field has a default.
 */
data class PostsDataItem(
    val id: Int? = null,
    val author: Int? = null,
    val date: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    val format: String? = null,
    val link: String? = null,
    val sticky: Boolean? = null,
    val title: Title? = null,
    val content: Content? = null,
    val excerpt: Excerpt? = null,
    val featuredImageSource: String = "",
    val source_url: String? = null,
    val _embedded: Embedded? = null
)
