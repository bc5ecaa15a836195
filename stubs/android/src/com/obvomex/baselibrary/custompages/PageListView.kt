// Stand-in for the base library's PageListView, written from the app's calls.
package com.obvomex.baselibrary.custompages

import app.pages.PageListItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What an [AMSPageListComposeView] reports: a tapped row, the arrow of a row with children, its title bar's left button, and a refresh or retry. */
interface PageListView {
    fun openPage(pageItem: PageListItem)
    fun onSubcategoryClicked(item: PageListItem) {}
    fun onTitleBarAction(buttonType: AMSTitleBar.LeftButton)
    fun onRefresh()
}
