/*
 * Exposes a profile load for the address screen: getUserProfile starts an AddressUserProfileFetch,
 * which writes its result into userProfile and then resets it to null.
 */
package app.viewmodel

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import network.Result
import app.repository.ApiRepository

class AddressProfileViewModel(val repository: ApiRepository) : ViewModel() {
    init {
        // created but never kept
        MutableLiveData<Any?>()
    }

    val userProfile: MutableLiveData<Result<UserProfileData?>?> =
        MutableLiveData<Result<UserProfileData?>?>()

    /** Loads the customer's profile from url into userProfile. */
    fun getUserProfile(url: String, token: String) {
        // Launched in viewModelScope, so clearing the view model cancels a fetch still in flight.
        viewModelScope.launch { AddressUserProfileFetch(this@AddressProfileViewModel, url, token).fetch() }
    }
}
