// Stand-in for the base library's BottomBarConfig, written from the app's calls.
package com.obvomex.baselibrary.bottombar

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/**
 * Look of an [AMSBottomBar]: its entries, text and icon colours (plain and selected), the border colour,
 * whether text and icons show; the "more" grid adds its own colours, columns and tile shape (1 circle,
 * 2 rectangle, 3 square). The app fills the static builders field by field.
 */
class BottomBarConfig(
    val menuList: List<BottomMenuEntry>,
    val textColor: ColorEntry,
    val iconColor: ColorEntry,
    val selectedTextColor: ColorEntry,
    val selectedIconColor: ColorEntry,
    val borderColor: ColorEntry,
    val showText: Boolean,
    val showIcon: Boolean
) {
    var enable_haptic = false
    var showGridView = false
    var columnCount = 2
    var tileShape = 1
    var menuEntry: BottomMenuEntry? = null
    var backgroundColor: CartDetails? = null
    var pageBackgroundColor: CartDetails? = null
    var tileBackgroundColor: CartDetails? = null
    var tileBorderColor: ColorEntry? = null
    var selectedTileBackgroundColor: CartDetails? = null
    var selectedTileBorderColor: ColorEntry? = null

    object Builder {
        var bottomMenuList: List<BottomMenuEntry>? = null
        var primaryColor: ColorEntry? = null
        var secondaryColor: ColorEntry? = null
        var tertiaryColor: ColorEntry? = null
        var quaternaryColor: ColorEntry? = null
        var quinaryColor: ColorEntry? = null
        var showText = true
        var showIcon = true
    }

    object GridMenuBuilder {
        var backgroundColor: CartDetails? = null
        var pageBackgroundColor: CartDetails? = null
        var iconTextColor = ColorEntry()
        var iconColor = ColorEntry()
        var tileBackgroundColor: CartDetails? = null
        var tileBorderColor = ColorEntry()
        var showGridView = false
        var showIcon = true
        var showText = true
        var columnCount = 2
        var tileShape = 1
        var menuEntry: BottomMenuEntry? = null
        var selectedIconColor = ColorEntry()
        var selectedIconTextColor = ColorEntry()
        var selectedTileBackgroundColor: CartDetails? = null
        var selectedTileBorderColor = ColorEntry()

        fun build(): BottomBarConfig =
            BottomBarConfig(emptyList(), iconTextColor, iconColor, selectedIconTextColor, selectedIconColor, tileBorderColor, showText, showIcon).also {
                it.showGridView = showGridView
                it.columnCount = columnCount
                it.tileShape = tileShape
                it.menuEntry = menuEntry
                it.backgroundColor = backgroundColor
                it.pageBackgroundColor = pageBackgroundColor
                it.tileBackgroundColor = tileBackgroundColor
                it.tileBorderColor = tileBorderColor
                it.selectedTileBackgroundColor = selectedTileBackgroundColor
                it.selectedTileBorderColor = selectedTileBorderColor
            }
    }
}
