package cysalix.genesismatrimony.android.network.models.pagesData

import cysalix.genesismatrimony.android.network.models.commonModel.Content
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt
import cysalix.genesismatrimony.android.network.models.commonModel.Title

/**
 * A WordPress page, or a taxonomy term listed in its place (then name and taxonomy are set). The
 * offline cache rebuilds it positionally in this order, and other callers pass only a few named
 * fields, so every field is nullable with a null default.
 */
data class PagesDataItem(
    val _links: Any? = null,
    val acf: Any? = null,
    val ams_acf: Any? = null,
    val author: Int? = null,
    val comment_status: String? = null,
    val content: Content? = null,
    val date: String? = null,
    val date_gmt: String? = null,
    val excerpt: Excerpt? = null,
    val featured_media: Int? = null,
    val guid: Any? = null,
    val id: Int? = null,
    val link: String? = null,
    val menu_order: Int? = null,
    val meta: Any? = null,
    val modified: String? = null,
    val modified_gmt: String? = null,
    val parent: Int? = null,
    val ping_status: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val template: String? = null,
    val title: Title? = null,
    val type: String? = null,
    val name: String? = null,
    val taxonomy: String? = null
)
