package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the device is online, as the ConnectivityObserver last saw it; no value until it reports. */
class NetworkStatusViewModel : ViewModel() {
    val networkStatus = MutableLiveData<Boolean>()

    /** Set when the screen can't go on for want of a network (Settings' offline switch with no connection). */
    val isError = MutableLiveData<Boolean>()
}
