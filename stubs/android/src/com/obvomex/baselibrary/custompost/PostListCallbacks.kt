// Stand-in for the base library's PostListCallbacks, written from the app's calls.
package com.obvomex.baselibrary.custompost

import app.productlist.ListSettings

/** What an [AMSPostListComposeView] reports: a tapped post, a pull to refresh and a request to load. */
interface PostListCallbacks {
    fun onItemClick(item: ListSettings)
    fun onRefresh()
    fun onLoad()
}
