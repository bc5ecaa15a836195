// Stand-in for the base library's BottomBarListener, written from the app's calls.
package com.obvomex.baselibrary.bottombar

import android.view.View

/** What an [AMSBottomBar] reports: an item view made, an item tapped (the view's id is its position), an entry picked in the "more" grid, and log lines. */
interface BottomBarListener {
    fun onBottomBarViewAttached(v: View)
    fun onBottomBarClick(v: View)
    fun onMenuItemSelected(item: BottomMenuEntry, position: Int)
    fun onBottomBarLog(msg: String)
}
