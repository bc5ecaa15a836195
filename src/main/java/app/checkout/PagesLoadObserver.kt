/*
 * Handles the page list load result. Any non-null result hides the progress bar. On success, the
 * pages are sorted by title when there are several, appended to the fragment's pageItems, turned
 * into PageListItem rows and handed to amsPageListView.showPages. On failure, the offline view is
 * shown only for network errors.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.pages.PageListItem
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import network.Result
import java.util.ArrayList

class PagesLoadObserver(
    private val fragment: PageListFragment2
) : Observer<Result<Any?>?> {
    override fun onChanged(data: Result<Any?>?) {
        // A null emission is ignored entirely, so the progress bar stays in its current state.
        if (data != null) {
            val progressBar = fragment.binding.progressBar
            progressBar.visibility = View.GONE
            when (data) {
                is Result.Success -> {
                    val dm = data.value as PagesData
                    if (dm.size > 1) {
                        // The sort happens in place before the copy and the mapping, so pageItems
                        // and the shown list share the same order.
                        dm.sortWith(PageTitleComparator<PagesDataItem>())
                    }
                    // addAll appends rather than replaces, so pageItems keeps whatever it held
                    // before this result.
                    fragment.pageItems.addAll(dm)
                    val pageList: MutableList<PageListItem> = ArrayList()
                    for (pageObject in dm) {
                        val item = PageListItem()
                        item.title = pageObject.title?.rendered
                        item.id = pageObject.id.toString()
                        item.parent = pageObject.parent.toString()
                        pageList.add(item)
                    }
                    val adapter = fragment.binding.amsPageListView
                    adapter.showPages(pageList)
                }
                is Result.Failure -> {
                    // A failure that is not a network error changes nothing beyond hiding the
                    // progress bar.
                    if (data.isNetworkError) {
                        fragment.binding.amsPageListView.showOfflineView(true)
                    }
                }
                else -> {}
            }
        }
    }
}
