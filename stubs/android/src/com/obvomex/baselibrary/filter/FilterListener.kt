// Stand-in for the base library's FilterListener, written from the app's calls.
package com.obvomex.baselibrary.filter

import app.model.TagItem

/**
 * What an [AMSFilterComposeView] reports: it asks for its groups when it gets a listener, hands back
 * the groups with the chosen terms marked (each group's count = its chosen terms) on Apply, and
 * reports Reset, typing in its search field and closing.
 */
interface FilterListener {
    fun populateFilters()
    fun applyFilters(filterList: List<TagItem>)
    fun onFilterReset()
    fun onSearchTextChanged(text: String)
    fun onFilterClosed()
}
