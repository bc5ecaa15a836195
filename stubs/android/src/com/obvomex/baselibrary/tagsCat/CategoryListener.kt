// Stand-in for the base library's category listeners, written from the app's calls.
package com.obvomex.baselibrary.tagsCat

import app.pages.PageListItem

/** What an [AMSCategoryComposeView] reports: a tapped category and a tapped arrow (open its sub-categories). */
interface CategoryListener {
    fun onItemClick(item: PageListItem)
    fun onArrowClick(item: PageListItem)
}

/** Told when the user taps the retry image after a timeout. */
interface TimeoutListener {
    fun onTimeOut()
}
