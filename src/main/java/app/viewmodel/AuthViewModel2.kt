/*
 * Runs authentication work (login, registration, user verification, auth cookies and profile
 * loading) as coroutines in viewModelScope, handing this view model to a separate loader each time
 * so the loader can reach the repository and the LiveData fields. None of these methods return a
 * result, so callers observe the LiveData. Pending work is cancelled when the view model is
 * cleared.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.login.VerifyUserData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import network.Result

class AuthViewModel2(val repository: app.repository.LoginRepository) : androidx.lifecycle.ViewModel() {

    /**
     * Nothing in this class writes these fields; only the loaders that receive this view model can
     * fill them.
     */
    val verifyUserResult = androidx.lifecycle.MutableLiveData<Result<VerifyUserData>>()
    val loginResult = androidx.lifecycle.MutableLiveData<Result<LoginData>>()
    val loginResultAlt = androidx.lifecycle.MutableLiveData<Result<LoginData>>()
    val userProfileResult = androidx.lifecycle.MutableLiveData<Result<UserProfileData>>()
    val authCookiesResult = androidx.lifecycle.MutableLiveData<Result<AuthCookiesData>>()

    fun login(email: String, data: HashMap<String, String>) {
        // Each call starts a new coroutine without cancelling earlier ones, so repeated calls can
        // run overlapping requests.
        viewModelScope.launch { LoginPerformLoader(this@AuthViewModel2, email, data).load() }
    }

    /** Messages for the login screen's toast. */
    val toast_message = androidx.lifecycle.MutableLiveData<String>()

    fun register(url: String, email: String, password: String) {
        viewModelScope.launch { LoginRegisterLoader(this@AuthViewModel2, url, email, password).load() }
    }

    fun verifyUser(url: String, email: String) {
        viewModelScope.launch { LoginVerifyLoader(this@AuthViewModel2, url, email).load() }
    }

    fun getUserAuthCookies(url: String, authorization: String) {
        // Unlike the other methods, this calls a suspend function directly instead of a loader's
        // load().
        viewModelScope.launch { userAuthCookiesCoroutine2(this@AuthViewModel2, url, authorization) }
    }

    /** Loads the user profile into userProfileResult. */
    fun load(url: String, authorization: String) {
        viewModelScope.launch { LoginUserProfileLoader(this@AuthViewModel2, url, authorization).load() }
    }
}
