// Stand-in for the base library's PageListener, written from the app's calls.
package com.obvomex.baselibrary.custompages

import app.pages.PageListItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What an [AMSCustomCategoryListView] reports: a category to open, its sub-categories, a reload, and its title bar buttons. */
interface PageListener {
    fun openProductList(positionItem: PageListItem)
    fun openChildCategories(positionItem: PageListItem)
    fun reloadCategories()
    fun onTitleBarButton(buttonType: AMSTitleBar.LeftButton)
    fun onTitleBarRightButton(buttonType: AMSTitleBar.RightButton?)
}
