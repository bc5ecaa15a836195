/*
 * Holds LiveData results for two default-data holders, settings, init data and a generic result,
 * each wrapped in Result.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.SplashRepositoryImpl
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.initData.InitData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import network.Result

class SplashViewModel(
    val repository: SplashRepositoryImpl,
    @get:JvmName("application") val application: Application
) : AndroidViewModel(application) {
    val defaultDataLive = MutableLiveData<Result<DefaultData>>()
    val cachedDefaultData = MutableLiveData<Result<DefaultData>>()
    val settingsResult = MutableLiveData<Result<SettingsData>>()
    val initResult = MutableLiveData<Result<InitData>>()
    val result = MutableLiveData<Result<Any>>()
}
