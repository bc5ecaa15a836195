package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.events.ItemState
import app.repository.MyAppsRepository
import app.ui.paging.AllAppsPagingSource
import cysalix.genesismatrimony.android.network.models.adminLogout.EmptyClass
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import listeners.AppEventListener
import network.Result

/**
 * View model of MyAppsFragment: logs out of the builder's admin API.
 */
class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel() {

    val logoutResult = MutableLiveData<Result<EmptyClass>>()

    /** The screen; told when the builder's API rejects the login (401). */
    var listener: AppEventListener? = null

    private val search = MutableStateFlow("")

    /** The search text of the apps list; a new one pages the list again from page 1. */
    var searchText: String
        get() = search.value
        set(value) {
            search.value = value
        }

    /** The account's apps, 20 a page, for the current [searchText]. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val items: Flow<PagingData<ItemState>> = search.flatMapLatest { text ->
        Pager(PagingConfig(pageSize = 20)) {
            AllAppsPagingSource(repository, text) { listener?.onLoginError() }
        }.flow
    }.cachedIn(viewModelScope)

    fun logout() = viewModelScope.launch { logoutCoroutine() }
}
