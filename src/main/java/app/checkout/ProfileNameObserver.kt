/*
 * On every change, ignoring the observed value, reloads the stored user profile into Compose state
 * and derives the displayed name and guest flag from it.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class ProfileNameObserver(
    private val profile: MutableState<UserProfileData?>,
    private val fragment: ProfileFragment,
    private val nameState: MutableState<String>,
    private val guestState: MutableState<Boolean>,

    ) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        // The ApiData singleton is created first when absent, before the profile is read through
        // it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        profile.value = ApiData.getUserProfileData(fragment.requireContext())

        // Without a profile, the name falls back to the guest string resource and the flag is
        // false.
        if (profile.value == null) {
            nameState.value = fragment.getString(R.string.guest)
            guestState.value = false

        } else {

            // The profile's name field, or an empty string, is used only when both first and last
            // names are null or empty; otherwise first "Ann" and last "Lee" give "Ann Lee".
            val fullName =
                if (profile.value!!.first_name.isNullOrEmpty() && profile.value!!.last_name.isNullOrEmpty()) {
                    profile.value?.name ?: ""
                } else {
                    "${profile.value?.first_name} ${profile.value?.last_name}"
                }

            nameState.value = fullName
            guestState.value = true
        }
    }
}
