// Stand-in for the base library's PageContentListener, written from the app's calls.
package com.obvomex.baselibrary.pagecontent

import android.view.View
import app.pages.PageContent
import app.productlist.ListSettings
import com.obvomex.baselibrary.titlebar.TitleBarListener

/** What an AMSPageDetailView reports: taps on its blocks, images, links, tags and related posts, refresh, and its title bar. */
interface PageContentListener : TitleBarListener {
    fun onPositionItemClick(positionItem: PageContent)
    fun onImageClick(position: Int, imageView: View, imageList: List<*>)
    fun openWebView(url: String)
    fun onCategoryClick(id: String, title: String, isSticky: Boolean)
    fun onPostClick(positionItem: ListSettings)
    fun onRefresh()
    fun onLoadMore()
    /** The title bar's home action. */
    fun onHomeRequested() {}
    /** Text entered in the page's search field. */
    fun onTextReceived(textValue: String) {}
    /** The page asks its screen to load (again), e.g. after the timeout image was tapped. */
    fun loadPost() {}
    /** An image block was tapped; url is its source. */
    fun openImage(url: String) {}
}
