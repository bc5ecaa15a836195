/*
 * Holds the LiveData for profile screens and starts the network calls that fill it. Each call
 * launches in viewModelScope, wraps repository work in safeApiCall and publishes a Result.
 * ProfileCountryJob and ProfileUserJob write into countriesLiveData and userProfileLiveData, so
 * those fields stay public and mutable.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ApiHelper.Companion.safeApiCall
import cysalix.genesismatrimony.android.network.models.changePassword.ChangePasswordData
import cysalix.genesismatrimony.android.network.models.countries.CountryData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.Result
import app.repository.ProfileRepository
import app.repository.changePassword
import app.repository.ProfileEditUserCoroutine

class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {
    val userProfileLiveData: MutableLiveData<Result<UserProfileData?>> =
        MutableLiveData<Result<UserProfileData?>>()
    val passwordLiveData: MutableLiveData<Result<ChangePasswordData?>> =
        MutableLiveData<Result<ChangePasswordData?>>()
    val editProfileLiveData: MutableLiveData<Result<UserProfileData?>> =
        MutableLiveData<Result<UserProfileData?>>()
    val countriesLiveData: MutableLiveData<Result<CountryData?>> =
        MutableLiveData<Result<CountryData?>>()
    val profileLiveData: MutableLiveData<Result<UserProfileData?>> =
        MutableLiveData<Result<UserProfileData?>>()

    /** Loads the countries list into countriesLiveData. */
    fun getAllCountries(url: String) {
        // url is passed as the job's second argument, and the job delivers its result through
        // countriesLiveData rather than returning it.
        viewModelScope.launch { ProfileCountryJob(this@ProfileViewModel, url).run() }
    }

    fun changePassword(userId: String, token: String, password: HashMap<String, String>) {
        viewModelScope.launch {
            val changePassword = safeApiCall {
                // This four-argument call resolves to the imported repository function, not to
                // this three-parameter member.
                changePassword(repository, userId, token, password)
            }
            // An observer that is active at this moment gets the result before the null. One that
            // becomes active later sees only the null.
            passwordLiveData.setValue(changePassword)
            // Reset after publishing the result
            passwordLiveData.setValue(null)
        }
    }

    /**
     * Returns the launched Job so a caller can wait for the edit or cancel it.
     */
    fun editProfile(userId: String, token: String, profileData: HashMap<String, Any>): Job {
        return viewModelScope.launch {
            editProfileLiveData.value = safeApiCall { ProfileEditUserCoroutine(repository, userId, token, profileData)() }
        }
    }
}
