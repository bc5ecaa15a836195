/*
 * Exposes a paged search listing: a Pager pulls pages of 20 items through
 * CustomSearchPagingSource, and the flow is cached in viewModelScope so collectors share loaded
 * pages.
 */
package app.viewmodel

import app.ui.paging.CustomSearchPagingSource
import app.repository.CustomSearchRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import java.util.HashMap

class ListingViewModel4(private val repository: CustomSearchRepository) : ViewModel() {
    /**
     * Nothing here changes query or params, so each paging source gets an empty query and empty
     * params.
     */
    private val query: String = ""
    private val params: HashMap<String, Any> = hashMapOf()

    val listing = run {
        // Builds the paged listing flow and caches it in the view model scope.
        Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { CustomSearchPagingSource(repository, query, params) }
        )
            .flow.cachedIn(viewModelScope)
    }
}
