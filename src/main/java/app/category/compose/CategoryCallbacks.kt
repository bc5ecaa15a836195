/*
 * Declares the hooks for load, item click, item removal and dismiss events.
 */
package app.category.compose

import app.pages.PageListItem

interface CategoryCallbacks {
    fun onLoad()
    fun onItemClicked(item: PageListItem)
    fun onItemRemoved(item: PageListItem)
    fun onDismiss()
}
