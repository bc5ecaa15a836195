package app.viewmodel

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

    /**
     * Declared after the init block, so it is assigned once that block has run.
     */
    val userProfile: MutableLiveData<Result<UserProfileData?>?> =
        MutableLiveData<Result<UserProfileData?>?>()
}
