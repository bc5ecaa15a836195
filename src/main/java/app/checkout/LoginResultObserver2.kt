/*
 * Handles a login result by saving the login data or by reporting why login cannot go on. On
 * success the data is stored on the fragment first, and then registration permission is checked.
 * For service 5 the permission comes from a matching account setting; for any other service it
 * comes from the ams_users_can_register flag. If allowed, the data goes to
 * LoginFragment.saveLoginData; if not, the progress bar is hidden and the valid_email text goes
 * through HtmlUtils.resolveText. A failure hides the progress bar and passes the server message,
 * or a generic error, the same way.
 */
package app.checkout

import fragments.LoginFragment
import android.view.View
import androidx.lifecycle.Observer
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.login.LoginData
import network.Result

class LoginResultObserver2(private val loginFragment: LoginFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // The unchecked cast assumes the observed value is a Result of LoginData; a null value is
        // ignored with no UI change.
        val result = value as Result<LoginData>?
        if (result != null) {
            val fragment = loginFragment
            if (result is Result.Success) {
                val loginData = result.value
                // This is stored before the permission check, so the fragment keeps loginData even
                // when registration is refused.
                fragment.loginData = loginData
                if (fragment.defaultData.service == 5) {
                    val accountSettings = fragment.defaultData.account_settings
                    // Registration counts as enabled only when a setting has this id and its value
                    // is exactly "yes"; a null settings list or no match refuses it.
                    val registrationSetting = accountSettings?.find { setting ->
                        setting.id == "woocommerce_enable_myaccount_registration" && setting.value == "yes"
                    }
                    if (registrationSetting != null) {
                        LoginFragment.saveLoginData(fragment, loginData)
                    } else {
                        val progressBar = fragment.binding.progressBar
                        progressBar.visibility = View.GONE
                        val string = fragment.getString(R.string.valid_email)
                        HtmlUtils.resolveText(string, FragmentToastHandler(fragment))
                    }
                } else if (fragment.defaultData.ams_users_can_register) {
                    LoginFragment.saveLoginData(fragment, loginData)
                } else {
                    val progressBar2 = fragment.binding.progressBar
                    progressBar2.visibility = View.GONE
                    val string2 = fragment.getString(R.string.valid_email)
                    HtmlUtils.resolveText(string2, FragmentTranslationToast(fragment))
                }
            } else if (result is Result.Failure) {
                // This falls back to the generic string when there is no error body or its message
                // is null.
                val message = result.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                HtmlUtils.resolveText(message, FragmentToastNotifier(fragment))
                val progressBar3 = fragment.binding.progressBar
                progressBar3.visibility = View.GONE
            }
        }
    }
}
