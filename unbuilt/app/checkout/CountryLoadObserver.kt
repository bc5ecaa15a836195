/*
 * On any change, including a null value, reloads the stored user profile into ProfileFragment2 and
 * marks it logged in, then refreshes its sections and greeting in that order.
 */
package app.checkout

import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData

class CountryLoadObserver(private val fragment: ProfileFragment2) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        val apiData = ApiData.getInstance()
        fragment.userProfile = apiData.getUserProfileData(fragment.requireContext())
        fragment.loggedIn = true
        fragment.updateSectionVisibility()
        fragment.updateGreeting()
    }
}
