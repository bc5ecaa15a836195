/*
 * Handles the profile action. A logged-in user goes to an edit-profile screen prefilled from the
 * current profile. A logged-out user is sent to login only when the default data's
 * store_authorization is non-zero.
 */
package app.checkout

import fragments.LoginFragment
import android.os.Bundle
import androidx.compose.runtime.MutableState
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class ProfileActionLambda(
    val loggedInState: MutableState<Boolean>,
    val profileState: MutableState<UserProfileData?>,
    val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        if (loggedInState.value) {
            val bundle = Bundle()
            // Missing first and last names become empty strings, but a missing email is passed as
            // null.
            bundle.putString("first_name", profileState.value?.first_name ?: "")
            bundle.putString("last_name", profileState.value?.last_name ?: "")
            bundle.putString("email", profileState.value?.email)
            fragment.showFragment(EditProfileFragment().apply { arguments = bundle })
        } else if (fragment.defaultData.store_authorization != 0) {
            // clearFlagB runs before the login screen is shown.
            fragment.profileViewModel.clearFlagB()
            fragment.showFragment(LoginFragment())
        }
    }
}
