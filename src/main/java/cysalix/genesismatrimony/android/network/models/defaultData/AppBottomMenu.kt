package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The bottom menu: whether it is on, its items and its style.
 */
data class AppBottomMenu(
    val enable_bottom_menu: Int? = 0,
    val bottom_menu_items: ArrayList<BottomMenuItems>? = null,
    val bottom_menu_style: BottomMenuStyle? = null
) : Serializable
