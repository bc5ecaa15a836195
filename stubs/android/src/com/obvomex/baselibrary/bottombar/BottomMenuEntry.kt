// Stand-in for the base library's BottomMenuEntry, written from the app's calls.
package com.obvomex.baselibrary.bottombar

/** One bottom-menu item: its label, icon URL (black or coloured), whether it is the cart, and the default flag. */
class BottomMenuEntry {
    var text: String? = null
    var icon: String? = null
    var icon_valid: Boolean = false
    var icon_black: Boolean = false
    var cart_item: Boolean = false
    var default: Int? = 0
}
