// Stand-in for the base library's PageListener, written from the app's calls.
package com.obvomex.baselibrary.custompages

import android.view.View
import app.pages.PageContent
import app.pages.PageListItem
import app.productlist.ListSettings
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * What an [AMSCustomCategoryListView] reports: a category to open, its sub-categories, a reload,
 * and its title bar buttons. The other page events have no-op defaults; this view does not raise them.
 */
interface PageListener {
    fun openProductList(positionItem: PageListItem)
    fun openChildCategories(positionItem: PageListItem)
    fun reloadCategories()
    fun onTitleBarButton(buttonType: AMSTitleBar.LeftButton)
    fun onTitleBarRightButton(buttonType: AMSTitleBar.RightButton?)
    fun onPositionSelected(positionItem: PageContent) {}
    fun onImageSelected(imageIndex: Int, imageView: View, imageList: MutableList<Int>) {}
    fun onTextChanged(searchText: String) {}
    fun onSearchSubmitted(searchText: String, subcatId: String, changeTitle: Boolean) {}
    fun onListEmpty() {}
    fun onUrlClicked(url: String) {}
    fun onPageFinished() {}
    fun onPositionChanged(positionItem: ListSettings) {}
}
