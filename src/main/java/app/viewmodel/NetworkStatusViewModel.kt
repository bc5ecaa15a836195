package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the device is online, as the ConnectivityObserver last saw it; no value until it reports. */
class NetworkStatusViewModel : ViewModel() {
    val networkStatus = MutableLiveData<Boolean>()
}
