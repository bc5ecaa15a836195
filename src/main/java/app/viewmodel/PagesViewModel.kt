/*
 * Exposes a paged list of pages filtered by searchText and filters, cached for the ViewModel's
 * lifetime, plus a LiveData slot for a pages result.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.pages.PagesView
import app.repository.PageListRepositoryImpl
import app.ui.paging.PagesPagingSource
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import network.Result

class PagesViewModel (val repository: PageListRepositoryImpl): ViewModel() {
    /**
     * Must be set before the pager first builds a paging source, because the factory reads it;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var listener: PagesView

    val pagesResult = MutableLiveData<Result<PagesData>>()
    var searchText = ""
    var filters = HashMap<String, Any>()

    val pagingFlow = Pager(
            config = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = {
                PagesPagingSource(repository,searchText,filters,listener) }
        ).flow.cachedIn(viewModelScope)
}
