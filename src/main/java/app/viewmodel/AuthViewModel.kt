package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ApiRepositoryBase
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import network.Result

/**
 * The checkout's account calls: the custom-fields profile update, the profile fetch and the auth
 * cookies, each result going to its live data.
 */
class AuthViewModel(val repository: ApiRepositoryBase) : ViewModel() {
    /** A login made during checkout. */
    val loginResult = MutableLiveData<Result<LoginData>>()

    /** The profile as saved by fetchUserProfile. */
    val userProfileResult = MutableLiveData<Result<UserProfileData>>()

    /** The auth cookies from getAuthCookies. */
    val successLiveData = MutableLiveData<Result<AuthCookiesData>>()

    /** The profile after updateProfileData. */
    val updateProfileResult = MutableLiveData<Result<UserProfileData>>()

    /** Posts body (custom checkout fields, billing, shipping) to the multicart profile-update url. */
    fun updateProfileData(baseUrl: String, token: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            updateProfileResult.value = repository.safeApiCall {
                repository.apiInterface.postUserProfile(baseUrl, repository.buildHeaders(token), body)
            }
        }
    }

    /** Posts the locally kept billing/shipping (body) to the profile url and returns the saved profile. */
    fun fetchUserProfile(url: String, token: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            userProfileResult.value = repository.safeApiCall {
                repository.apiInterface.postUserProfile(url, repository.buildHeaders(token), body)
            }
        }
    }

    /** Loads the user's auth cookies (for the web payment page). */
    fun getAuthCookies(baseUrl: String, token: String) {
        viewModelScope.launch {
            successLiveData.value = repository.safeApiCall {
                repository.apiInterface.getAuthCookies(baseUrl, repository.buildHeaders(token))
            }
        }
    }
}
