package app.checkout

import androidx.paging.PagingData
import app.pages.PageListItem
import app.viewmodel.PagesViewModel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine body that collects the view model's paged flow for as long as the launching scope is
 * active; collection suspends here and never returns on its own.
 */
class GetPagesContinuation(private val fragment: PageListFragment2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.pagedFlow.collect(PagesCollector(fragment))
    }

    /**
     * Receives each page emitted by the paged flow for the given fragment.
     */
    class PagesCollector(private val fragment: PageListFragment2 ) : FlowCollector<PagingData<PageListItem>> {
        override suspend fun emit(value: PagingData<PageListItem>) {
            // The emitted page is not used; only the page list view is touched.
            fragment.binding.amsPageListView
        }
    }
}
