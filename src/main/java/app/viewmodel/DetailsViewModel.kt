/*
 * Keeps the query state for related posts, a cached paging stream built from that state, and
 * LiveData slots for page and post detail results. The pager reads the mutable fields only when it
 * asks its factory for a new paging source. Changes therefore take effect on the next refresh or
 * invalidation, not on a source that is already loading.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.DetailsRepositoryImpl
import app.ui.paging.RelatedPostPagingSource
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponse
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import network.Result

class DetailsViewModel (val repository: DetailsRepositoryImpl) : ViewModel() {
    var searchText = ""
    var filters = HashMap<String, Any>()
    var page = 0
    var loadMore = true
    var refreshing = true

    val pageDetailResult = MutableLiveData<Result<PageDetailResponse>>()
    val postDetailResult = MutableLiveData<Result<PostDetailResponse?>>()
    val postItemResult = MutableLiveData<Result<PostDetailResponseItem>>()

    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors that return after a
     * configuration change reuse them instead of reloading.
     */
    val pagingFlow = Pager(
            config = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { RelatedPostPagingSource(repository,searchText,filters,page,loadMore,refreshing) }
        ).flow.cachedIn(viewModelScope)

    /** Whether related posts show their excerpt (the related paging source's includeExcerpt); the same flag as loadMore. */
    var gridListing: Boolean
        get() = loadMore
        set(value) { loadMore = value }
}
