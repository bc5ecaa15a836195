package app.checkout

import app.viewmodel.PagesViewModel
import cysalix.genesismatrimony.android.databinding.PageListBinding
import kotlinx.coroutines.flow.FlowCollector
import model.PostPage

/**
 * Suspends until the paging flow completes, since collect only returns then; each emitted page
 * goes to a GetAllPagesCollector.
 */
suspend fun PageListComposeFragment.getAllPages() {
    (getViewModel() as PagesViewModel).pagingFlow.collect(GetAllPagesCollector(this))
}

/**
 * Receives every PostPage from the paging flow but does nothing with the values it gets.
 */
class GetAllPagesCollector(private val fragment: PageListComposeFragment) : FlowCollector<PostPage> {
    override suspend fun emit(value: PostPage) {
        // The received page is not used; only the binding's view is read.
        (fragment.getBinding() as PageListBinding).composeView
    }
}
