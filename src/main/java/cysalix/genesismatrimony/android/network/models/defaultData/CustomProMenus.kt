package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * An item of the side menu. item_type decides the screen it opens; object and objectId name the
 * linked object for taxonomy items.
 */
data class CustomProMenus(
    val item_name: String? = null,
    val item_title: String = "",
    val item_type: String? = null,
    val type: String? = null,
    val slug: String? = null,
    val rest_base: String? = null,
    val post_type: String? = null,
    val web_view_url: String = "",
    val `object`: String? = null,
    val objectId: String = "",
    val individual_selected_item_id: String = "",
    val isCustomProMenu: Boolean = false
) : Serializable
