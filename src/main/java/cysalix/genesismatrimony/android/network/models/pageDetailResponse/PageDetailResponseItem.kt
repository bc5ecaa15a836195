/*
 * Holds the fields of one page record, with nested parts as typed classes and loosely shaped ones
 * such as acf and meta as Any.
 */
package cysalix.genesismatrimony.android.network.models.pageDetailResponse

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Title

/**
 * Only _links is var, and four nested parts default to null. The title field resolves to the
 * imported commonModel Title, because an explicit import wins over this package's own Title.
 */
data class PageDetailResponseItem(
    var _links: Links? = null,
    val acf: Any,
    val ams_acf: Any,
    val author: Int,
    val comment_status: String,
    val content: Content? = null,
    val date: String,
    val date_gmt: String,
    val excerpt: Excerpt? = null,
    val featured_media: Int,
    val guid: Guid? = null,
    val id: Int,
    val link: String,
    val menu_order: Int,
    val meta: Any,
    val modified: String,
    val modified_gmt: String,
    val parent: Int,
    val ping_status: String,
    val slug: String,
    val status: String,
    val template: String,
    val title: Title,
    val type: String
)
