package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * An item of the bottom menu. item_type decides the screen it opens; item_icon is a file name
 * resolved by item_icon_type against the icon folders. is_default 1 marks the start item, and
 * only items with status 1 are shown.
 */
data class BottomMenuItems(
    val item_name: String? = null,
    val item_title: String? = null,
    val item_type: String? = null,
    val item_icon: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_position: Int = 0,
    val is_default: Int? = 0,
    val status: Int? = 0,
    val slug: String? = null,
    val rest_base: String? = null,
    val post_type: String? = null,
    val web_view_url: String? = null,
    val invidual_selected_item_id: String = ""
) : Serializable
