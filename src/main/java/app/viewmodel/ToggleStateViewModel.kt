package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ToggleStateViewModel : ViewModel() {
    val flagA: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val flagB: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val flagC: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val flagD: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val flagE: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    /**
     * Sets false rather than null, so observers still receive a concrete value.
     */
    fun clearFlagB() {
        this.flagB.value = false
    }

    /** True when a screen changed the stored cart, so the screens showing it refresh their cart views. */
    val cartUpdates = MutableLiveData<Boolean>()
}
