package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.DefaultErrorRepository
import app.repository.getAppSettings
import core.ApiHelper.Companion.safeApiCall
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import kotlinx.coroutines.launch
import network.Result

/**
 * View model of DefaultDataFragment: loads the default data, the async dashboard (saved through
 * ApiData) and the store settings.
 */
class DefaultViewModel(
    val repository: DefaultErrorRepository,
    @get:JvmName("application") val application: Application
) : AndroidViewModel(application) {

    val defaultData = MutableLiveData<Result<DefaultData>>()
    val optionsServiceData = MutableLiveData<Result<SettingsData>>()

    fun fetchDefaultData(url: String) = viewModelScope.launch { defaultDataV2Continuation(url) }

    fun getAsyncDashboardData(url: String) = viewModelScope.launch { defaultErrorAsyncDashboardContinuation(url) }

    fun fetchApiUrl(url: String) = viewModelScope.launch {
        optionsServiceData.value = safeApiCall { repository.getAppSettings(url) }
    }
}
