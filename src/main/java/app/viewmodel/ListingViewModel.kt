/*
 * Exposes cached, paged orders built from the current search, filter, sort and listener values.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.MyOrdersView
import app.repository.MyOrdersRepository
import app.ui.paging.MyOrdersPagingSource
import network.Result

class ListingViewModel(private val repository: MyOrdersRepository) :
    ViewModel() {

    var searchQuery = ""
    val filters = hashMapOf<String, Any>()
    var sortOrder = ""
    /**
     * Must be set before uiState is collected, since the paging source factory reads it then.
     */
    lateinit var listener: MyOrdersView

    val uiState = Pager(
        PagingConfig(pageSize = 12, enablePlaceholders = false)
    ) {
        // Each new source takes these values when it is created; later changes apply only after
        // invalidation builds a new one.
        MyOrdersPagingSource(
            repository,
            searchQuery,
            filters,
            sortOrder,
            listener
        )
    }.flow.cachedIn(viewModelScope)

    val result = MutableLiveData<Result<Any>>()

}
