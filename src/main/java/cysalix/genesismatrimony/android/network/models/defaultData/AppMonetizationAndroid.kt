package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Per-screen ads of the first ad implementation. A toggle of 1 turns the screen's ads on, and only
 * the first ad of its list is used.
 */
data class AppMonetizationAndroid(
    val dashboard_page_toggle: Int? = null,
    val dashboard_page_ads: List<AdModel>? = null,
    val cart_page_toggle: Int? = null,
    val cart_page_ads: List<AdModel>? = null,
    val product_detail_page_toggle: Int? = null,
    val product_detail_page_ads: List<AdModel>? = null,
    val product_categories_page_toggle: Int? = null,
    val product_categories_page_ads: List<AdModel>? = null,
    val page_lists_toggle: Int? = null,
    val page_lists_ads: List<AdModel>? = null,
    val blog_lists_page_toggle: Int? = null,
    val blog_lists_page_ads: List<AdModel>? = null,
    val page_or_blog_detail_page_toggle: Int? = null,
    val page_or_blog_detail_page_ads: List<AdModel>? = null
) : Serializable
