package app.viewmodel

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import network.Result
import app.repository.ApiRepository

class BillingViewModel(val repository: ApiRepository) : ViewModel() {
    /**
     * Written by BillingDetailsJob with the billing-update result; the payload type is non-null
     * here.
     */
    val userProfileLiveData: MutableLiveData<Result<UserProfileData>> = MutableLiveData<Result<UserProfileData>>()

    /** Saves the billing address to the profile at url; the updated profile goes to userProfileLiveData. */
    fun updateUserProfile(url: String, token: String, details: HashMap<String, Any>) {
        viewModelScope.launch { BillingDetailsJob(this@BillingViewModel, url, token, details).run() }
    }
}
