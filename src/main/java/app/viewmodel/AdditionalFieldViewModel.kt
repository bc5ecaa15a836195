/*
 * Holds LiveData slots that coroutine helpers fill after additional-field API calls. The public
 * repository lets those helpers reach the network, and screens observe the slots.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApiRepositoryBase
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import network.Result

class AdditionalFieldViewModel(val repository: ApiRepositoryBase): ViewModel() {

    val userProfileResult = MutableLiveData<Result<UserProfileData>>()
    /**
     * RegisterUserCoroutine writes the Result of a registration call here.
     */
    val loginResult = MutableLiveData<Result<LoginData>>()
    val authCookiesResult = MutableLiveData<Result<AuthCookiesData>>()
    val updateProfileResult = MutableLiveData<Result<UserProfileData>>()
}
