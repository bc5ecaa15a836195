/*
 * Holds one post as a list entry, with its taxonomy ids grouped in a map.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded

/**
 * taxonomyMap maps a String key to a List of Int ids; since it is a HashMap, it can change after
 * construction and alter equality.
 */
data class PostListEntity(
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
    val taxonomyMap: HashMap<String, List<Int>>
)
