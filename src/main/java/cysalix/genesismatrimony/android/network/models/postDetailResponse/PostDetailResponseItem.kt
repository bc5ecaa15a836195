package cysalix.genesismatrimony.android.network.models.postDetailResponse

/**
 * A post with its detail fields. author is the author's id and featuredImageSource the image URL,
 * empty when the post has none. The offline cache builds it from named fields, so every field has
 * a default.
 */
data class PostDetailResponseItem(
    val id: Int? = null,
    val author: Int = 0,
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
    val _embedded: Embedded? = null
)
