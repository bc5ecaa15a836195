// Stand-in for the base library's SortItem, written from the app's calls.
package com.obvomex.baselibrary.sort

/** One row of the [SortDialog]: its label, its place in the list, and whether it is the current order. */
class SortItem(
    val title: String,
    val id: Int,
    var selected: Boolean = false
)
