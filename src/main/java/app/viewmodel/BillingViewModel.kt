package app.viewmodel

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
}
