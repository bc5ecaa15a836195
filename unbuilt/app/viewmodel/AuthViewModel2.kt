package app.viewmodel

import ai.CoroutineLauncher
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.login.VerifyUserData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import network.Result

/**
 * Each LiveData holds one call's latest Result; loginResult and loginResultAlt are kept apart so
 * their observers do not see each other's values.
 */
class AuthViewModel2(val repository: app.repository.LoginRepository) : androidx.lifecycle.ViewModel() {

    val verifyUserResult = androidx.lifecycle.t<Result<VerifyUserData>>()
    val loginResult = androidx.lifecycle.t<Result<LoginData>>()
    val loginResultAlt = androidx.lifecycle.t<Result<LoginData>>()
    val userProfileResult = androidx.lifecycle.t<Result<UserProfileData>>()
    val authCookiesResult = androidx.lifecycle.t<Result<AuthCookiesData>>()

    /**
     * Work runs in viewModelScope and is cancelled when the ViewModel is cleared; email and data
     * go to LoginPerformLoader unchanged.
     */
    fun login(email: String, data: HashMap<String, Any>) {
        CoroutineLauncher.launch(
            b0.LifecycleUtils.viewModelScope(this),
            block = LoginPerformLoader(this, email, data, null)
        )
    }
}
