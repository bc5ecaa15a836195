// Stand-in for the base library's LayoutConfig, written from the app's calls.
package com.obvomex.baselibrary.amslayout

/** Layout choices of the base library's screens. */
object LayoutConfig {
    /** Where a screen's form sits: at the top, centred or at the bottom. */
    enum class VerticalAlignment { TOP, CENTER, BOTTOM }
}
