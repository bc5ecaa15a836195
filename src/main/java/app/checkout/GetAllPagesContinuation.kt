package app.checkout

import app.viewmodel.PagesViewModel
import cysalix.genesismatrimony.android.databinding.PageListBinding
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import app.pages.PageListItem

/**
 * Suspends until the paging flow completes, since collect only returns then; each emitted page
 * goes to a GetAllPagesCollector.
 */
suspend fun PageListFragment.getAllPages() {
    viewModel.pagingFlow.collect(GetAllPagesCollector(this))
}

/**
 * Receives every PostPage from the paging flow but does nothing with the values it gets.
 */
class GetAllPagesCollector(private val fragment: PageListFragment) : FlowCollector<PagingData<PageListItem>> {
    override suspend fun emit(value: PagingData<PageListItem>) {
        // The received page is not used; only the binding's view is read.
        fragment.binding.allPagesView
    }
}
