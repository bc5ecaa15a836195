/*
 * Observes a LiveData result and, on success only, hands its value as a list to
 * ApiData.saveAllCountries with the fragment's context.
 */
package app.checkout

import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData
import network.Result

class ApiDataObserver(private val fragment: ProfileFragment) : Observer<Any> {
    override fun onChanged(result: Any) {
        if (result is Result.Success<*>) {
            // An ApiData instance is created and assigned first when getInstance returns null.
            if (null == ApiData.getInstance())
                ApiData.instance = ApiData()
            val data = result.value
            ApiData.saveAllCountries(fragment.requireContext(), data as List<*>)
        }
    }
}
