/*
 * Runs when the logout dialog is confirmed. It resets the visible name to the guest label, marks
 * the user logged out, removes six stored preference keys and flips flags on the order and profile
 * view models. It then saves an empty auth cookie string and clears the host activity's web view
 * caches. The defaultData settings decide whether the login screen is pushed. onDismiss does
 * nothing, so cancelling leaves every stored value untouched.
 */
package app.checkout

import fragments.LoginFragment
import androidx.compose.runtime.MutableState
import app.listeners.DismissListener
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ProductImageViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import prefs.PrefsStore
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Logs the user out: clears the stored session data and, when guest browsing
 * is not allowed, opens the login screen.
 */
class LogoutCallback(
    private val guestName: MutableState<String>,
    private val loggedIn: MutableState<Boolean>,
    private val fragment: ProfileFragment
) : DismissListener {
    override fun onConfirm() {
        val guestLabel = fragment.getString(R.string.guest)
        guestName.value = guestLabel
        val i = ProfileFragment.PLACEHOLDER_ID
        PrefsStore.putBoolean(fragment.requireContext(), "isLoggedIn", false)
        PrefsStore.remove(fragment.requireContext(), "login_data")
        PrefsStore.remove(fragment.requireContext(), "user_profile_data")
        PrefsStore.remove(fragment.requireContext(), "local_billing_data")
        PrefsStore.remove(fragment.requireContext(), "local_shipping_data")
        PrefsStore.remove(fragment.requireContext(), "wish_list")
        PrefsStore.remove(fragment.requireContext(), "recently_viewed_products")
        // These flags are set to true on each logout, before the navigation decision below.
        fragment.orderViewModel.flagA.value = true
        fragment.settingsViewModel.showError("ProfileFragmentCompose")
        fragment.profileViewModel.flagB.value = true
        // Creates the shared ApiData instance if none exists yet, before its cookie helper is
        // called.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.saveAuthCookies(fragment.requireContext(), "")
        (fragment.requireActivity() as HomeActivity).clearWebViewCaches()
        val defaultData = fragment.defaultData
        val theme = defaultData.theme
        if (theme != null) {
            val appSettings = theme.app_settings
            if (appSettings != null) {
                val generalSettings = appSettings.general_settings
                if (generalSettings != null) {
                    val guestJson = generalSettings.guest_browsing_allowed_bool
                    if (guestJson != null) {
                        val guestBrowsingAllowed = guestJson.toInt()
                        // The login screen is pushed only if guest browsing converts to anything
                        // other than 1 and store_authorization is nonzero. For example, 0 and 1
                        // navigate, while 1 stays here. A null anywhere in the theme chain skips
                        // navigation entirely.
                        if (guestBrowsingAllowed != 1 && defaultData.store_authorization != 0) {
                            fragment.profileViewModel.clearFlagB()
                            (fragment.requireActivity() as HomeActivity).hideBottomBar()
                            (fragment.requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
                        }
                    }
                }
            }
        }

        // Set on every path, whether or not the login screen was shown.
        loggedIn.value = false
    }

    override fun onDismiss() {}
}
