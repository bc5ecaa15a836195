/*
 * Observes page data results and fills the page list view. On success, the pages are ordered with
 * PagesTitleComparator and appended to the host's pageItems. They are then mapped into
 * PageListItem rows, with the title taken from title.rendered and the id and parent stored as
 * strings. On a network failure, the offline view is shown instead.
 */
package app.checkout

import androidx.lifecycle.Observer
import network.Result
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import app.pages.PageListItem
import java.util.ArrayList

class PagesObserver(
    val host: PageListFragment
) : Observer<Result<PagesData>?> {
    override fun onChanged(result: Result<PagesData>?) {
        // Null emissions are ignored and leave the progress indicator as it is.
        if (result == null) return

        // Progress is hidden for every non-null result, before any branch runs.
        host.binding.pageListView.hideProgress()

        when (result) {
            is Result.Success -> {
                val pages = result.value
                // Sorting is skipped for zero or one page, since the order cannot change.
                if (pages.size > 1) {
                    pages.sortWith(PagesTitleComparator())
                }

                host.pageItems.addAll(pages)

                val listItems = ArrayList<PageListItem>()
                for (item in pages) {
                    val pageItem = PageListItem()
                    pageItem.title = item.title?.rendered
                    pageItem.id = item.id.toString()
                    pageItem.parent = item.parent.toString()
                    listItems.add(pageItem)
                }
                host.binding.pageListView.showPages(listItems)
            }

            is Result.Failure -> {
                // Other failures show nothing beyond hiding the progress indicator.
                if (result.isNetworkError) {
                    host.binding.pageListView.showOfflineView(true)
                }
            }

            else -> {}
        }
    }
}
