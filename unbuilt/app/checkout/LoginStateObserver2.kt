/*
 * Ignores the emitted value and re-reads the login flag from shared preferences instead,
 * defaulting to false. It then refreshes the fragment's cached login data and user profile from
 * ApiData, and asks the fragment to update its greeting, section visibility and profile.
 */
package app.checkout

import android.content.Context
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData

internal class LoginStateObserver2(
    private val fragment: ProfileFragment2
) : Observer<Boolean> {

    override fun onChanged(isLoggedIn: Boolean) {
            fragment.loggedIn = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            fragment.loginData = ApiData.getLoginData(fragment.requireContext())

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            fragment.userProfile = ApiData.getUserProfileData(fragment.requireContext())

            // These calls run after loginData and userProfile are assigned, so they see the
            // refreshed values.
            fragment.updateGreeting()
            fragment.updateSectionVisibility()
            fragment.loadUserProfile()
    }
}
