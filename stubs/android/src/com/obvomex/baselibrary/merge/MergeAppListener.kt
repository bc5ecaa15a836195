// Stand-in for the base library's MergeAppListener, written from the app's calls.
package com.obvomex.baselibrary.merge

import com.obvomex.baselibrary.model.StoreItem

/** What an AMSMergeComposeView reports: the store picked and the search text submitted. */
interface MergeAppListener {
    fun onItemClick(item: StoreItem)
    fun onTextSubmitted(textValue: String)
}
