/*
 * Holds one post as a data class, so the generated equals, hashCode and copy cover every property,
 * including the taxonomy map.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded

/**
 * Author, content, excerpt and embedded may be null, so callers need checks; taxonomyMap is a
 * mutable HashMap, and changing it changes equality.
 */
data class CustomPostEntity(
    val postId: String,
    val author: Int?,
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
    val embedded: Embedded?,
    val taxonomyMap: HashMap<String, List<Int>>,
    val rest_base: String,
    val post_type: String
)
