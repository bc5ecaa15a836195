/*
 * Handles the login result for LoginFragment. On success it saves the result as auth cookies.
 * Then, whether login succeeded or failed, it requests the user profile.
 */
package app.checkout

import fragments.LoginFragment
import androidx.lifecycle.Observer
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import network.Result
import app.viewmodel.AuthViewModel2

class LoginResultObserver4( private val fragment: LoginFragment
) : Observer<Result<Any>?> {

    override fun onChanged(result: Result<Any>?) {
        // A null result does nothing. For any other result the profile load runs, using the
        // profile API URL from default data and a token_type plus access_token authorization
        // value. The URL must be non-null, because !! throws otherwise.
        result?.let {
            if (result is Result.Success) {
                // Persist the result
                if(ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // The whole result value is serialized to JSON with Gson before it is stored.
                ApiData.saveAuthCookies(
                    fragment.requireContext(),
                    Gson().toJson(result.value)
                )
            }

            // Continue with logic regardless of success or failure
            fragment.viewModel.load(
                (fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl)!!,
                "${fragment.loginData.token_type} ${fragment.loginData.access_token}"
            )
        }
    }


}
