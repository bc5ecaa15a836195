// Stand-in for the base library's SortOptions, written from the app's calls.
package com.obvomex.baselibrary.sort

/** The rows a [SortDialog] offers, in order. */
class SortOptions {
    var sortList: List<SortItem>? = null
}
