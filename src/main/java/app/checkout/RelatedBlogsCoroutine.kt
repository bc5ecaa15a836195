/*
 * Collects the details view model's paging flow and renders each PagingData emission into the
 * related-blogs view of the post detail binding. collect suspends for as long as the flow keeps
 * emitting, so the caller must run it in a coroutine.
 */
package app.checkout

import cysalix.genesismatrimony.android.databinding.PostDetailBinding
import app.viewmodel.DetailsViewModel
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import app.productlist.ListSettings

class RelatedBlogsCoroutine(private val fragment: PostDetailFragment) {

    suspend fun collectRelatedBlogs() {
        val i = PostDetailFragment.zeroIndex
        // The cast throws ClassCastException if the fragment's view model is not a
        // DetailsViewModel.
        val viewModel = fragment.viewModel as DetailsViewModel
        viewModel.pagingFlow.collect(RelatedBlogsCollector(fragment))
    }

    class RelatedBlogsCollector(private val fragment: PostDetailFragment) : FlowCollector<PagingData<ListSettings>> {
        override suspend fun emit(value: PagingData<ListSettings>) {
            val i = PostDetailFragment.zeroIndex
            // Each new emission replaces what the related-blogs view renders.
            fragment.binding.relatedBlogs.render(value)
        }
    }
}
