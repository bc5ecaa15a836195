package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MyAppsRepository
import cysalix.genesismatrimony.android.network.models.adminLogout.EmptyClass
import kotlinx.coroutines.launch
import network.Result

/**
 * View model of MyAppsFragment: logs out of the builder's admin API.
 */
class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel() {

    val logoutResult = MutableLiveData<Result<EmptyClass>>()

    fun logout() = viewModelScope.launch { logoutCoroutine() }
}
