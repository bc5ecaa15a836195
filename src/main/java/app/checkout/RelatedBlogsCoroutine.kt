package app.checkout

import cysalix.genesismatrimony.android.databinding.PostDetailBinding
import app.viewmodel.AdditionalFieldViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the view model's paging flow for the lifetime of the calling coroutine and renders each
 * emission into the related-blogs view.
 */
class RelatedBlogsCoroutine(private val fragment: DetailsFragment) {

    suspend fun collectRelatedBlogs() {
        val i = DetailsFragment.zeroIndex
        // Casts unconditionally; a fragment backed by another view model type throws
        // ClassCastException here.
        val viewModel = fragment.viewModel as AdditionalFieldViewModel
        viewModel.pagingFlow.collect(RelatedBlogsCollector(fragment))
    }

    /**
     * Renders every emitted page into the related-blogs list of the fragment's post detail
     * binding.
     */
    class RelatedBlogsCollector(private val fragment: DetailsFragment) : FlowCollector<o4.b2_2> {
        override suspend fun emit(value: o4.b2_2) {
            val i = DetailsFragment.zeroIndex
            (fragment.binding as PostDetailBinding).relatedBlogs.render(value)
        }
    }
}
