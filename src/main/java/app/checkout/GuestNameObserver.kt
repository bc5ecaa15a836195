/*
 * Sets the shown user name whenever the observed value changes, reading the stored profile again
 * each time.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class GuestNameObserver(
    private val profileState: MutableState<UserProfileData?>,
    private val nameState: MutableState<String>,
    private val fragment: ProfileFragment
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        val data = it as Boolean?
        with(ApiData) {
            profileState.value = getUserProfileData(fragment.requireContext())
            // With no stored profile, the localized guest string is shown.
            nameState.value = if (profileState.value == null)
                fragment.getString(R.string.guest)
            else {
                // The single name field is used only when both first and last name are empty.
                // Otherwise the parts are joined with a space, so first "Ann" and no last name
                // give "Ann " with a trailing space.
                if (profileState.value!!.first_name.isNullOrEmpty() && profileState.value!!.last_name.isNullOrEmpty())
                    profileState.value?.name ?: ""
                else
                    "${profileState.value?.first_name ?: ""} ${profileState.value?.last_name ?: ""}"
            }
        }
    }
}
