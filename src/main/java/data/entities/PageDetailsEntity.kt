/*
 * Holds one page with its title and content; no property is nullable, so every value must be
 * supplied at construction.
 */
package data.entities

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Title

data class PageDetailsEntity(
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String,
    val content: Content,
    val link: String
)
