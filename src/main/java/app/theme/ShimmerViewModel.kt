/*
 * Holds loading and error flags as LiveData, and both are null until set.
 */
package app.theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShimmerViewModel: ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
}
