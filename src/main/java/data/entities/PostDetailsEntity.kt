/*
 * Holds one post's details as a data class whose generated equals, hashCode and copy cover all
 * fields.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded

/**
 * Author is a non-null Int here, while content, excerpt and embedded may be null and need checks
 * before use.
 */
data class PostDetailsEntity(
    val postId: String,
    val author: Int,
    val content: Content?,
    val date: String,
    val excerpt: Excerpt?,
    val featuredImage: String,
    val format: String,
    val link: String,
    val modified: String,
    val slug: String,
    val status: String,
    val sticky: Boolean,
    val title: String,
    val type: String,
    val embedded: Embedded?
)
