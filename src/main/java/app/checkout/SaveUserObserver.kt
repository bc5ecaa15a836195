/*
 * Saves a successful result as settings JSON, then signals completion. Every result, success or
 * not, ends with onComplete.
 */
package app.checkout

import androidx.lifecycle.Observer
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import network.Result

class SaveUserObserver(
    val fragment: SplashFragment,
    val onComplete: () -> Unit
) : Observer<Result<*>> {
    override fun onChanged(result: Result<*>) {
        if (result is Result.Success<*>) {
            // The shared ApiData instance is created if none exists, before the settings are
            // saved.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.saveSettingsData(
                fragment.requireContext(),
                Gson().toJson(result.value)
            )
            onComplete()
        } else {
            onComplete()
        }
    }
}
