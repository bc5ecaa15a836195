package app.checkout

import androidx.lifecycle.Observer
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import network.Result

/**
 * On a successful result, stores its value as settings data and runs the
 * callback; otherwise stops the refresh indicator of [DefaultDataFragment].
 */
class LoginResultObserver(
    val fragment: DefaultDataFragment,
    onSuccess: () -> Unit,
) : Observer<Any?> {
    /**
     * Kept as a plain function so the success path only needs invoke().
     */
    val onSuccess: () -> Unit = onSuccess

    override fun onChanged(value: Any?) {
        // Only a Success is stored; Failure and any other value, including null, fall to the else
        // branch.
        if (value is Result.Success<*>) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.saveSettingsData(
                fragment.requireContext(), Gson().toJson(value.value)
            )
            onSuccess.invoke()
        } else {
            fragment.binding.swipeRefresh.isRefreshing = false
        }
    }
}
