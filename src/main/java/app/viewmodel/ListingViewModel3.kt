/*
 * Supplies a paged, cached list of post settings to a list screen. Pages hold 15 items, at most
 * 100 items stay loaded, and placeholders are off. The flow is cached in viewModelScope, so later
 * collectors share the pages already loaded. The source factory reads the mutable fields whenever
 * Paging creates a new source, so changes take effect only after the next refresh or invalidation.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.listener.ActionListener
import app.productlist.ListSettings
import app.repository.PostListRepository
import app.ui.paging.PostComposePagingSource
import app.ui.paging.PostPagingSource
import kotlinx.coroutines.flow.Flow

class ListingViewModel3(
    private val repository: PostListRepository
) : ViewModel() {
    /**
     * Must be assigned before the first source is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ActionListener
    var autoRefresh: Boolean = true
    var hasMore: Boolean = false
    var searchQuery: String = ""
    var filters: HashMap<String, Any> = hashMapOf()
    var extraParams: HashMap<String, Any> = hashMapOf()

    init {
        // The plain post pager is built and cached in the view model scope, but its flow is not kept.
        Pager(
            config = PagingConfig(
                pageSize = 15,
                maxSize = 100,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                PostPagingSource(
                    repository,
                    searchQuery,
                    filters
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

    val pagingFlow2: Flow<PagingData<ListSettings>> =
        Pager(
            config = PagingConfig(
                pageSize = 15,
                maxSize = 100,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                PostComposePagingSource(
                    repository,
                    searchQuery,
                    filters,
                    listener,
                    autoRefresh,
                    extraParams,
                    hasMore,
                )
            }
        ).flow.cachedIn(viewModelScope)
}
