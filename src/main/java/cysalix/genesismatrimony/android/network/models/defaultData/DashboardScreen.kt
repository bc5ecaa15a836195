package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Dashboard header and search switches (1 for on) and the banner text alignment.
 */
data class DashboardScreen(
    val is_enable_header: Int? = 0,
    val is_enable_posts_search: Int? = 0,
    val is_enable_products_search: Int? = 0,
    val main_banner_text_align: String? = null
) : Serializable
