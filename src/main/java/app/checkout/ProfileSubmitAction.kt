/*
 * Runs when the edit-profile form is submitted. Both error flags are reset, and the first empty
 * name gets its error flag set. Otherwise the keyboard is hidden, the progress bar is shown and
 * ProfileViewModel.editProfile is called with the profile endpoint, an authorization value and a
 * map of the two names.
 */
package app.checkout

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import app.viewmodel.ProfileViewModel

class ProfileSubmitAction(
    private val firstNameState: MutableState<Boolean>,
    private val lastNameState: MutableState<Boolean>,
    private val firstNameValue: MutableState<String>,
    private val lastNameValue: MutableState<String>,
    private val fragment: EditProfileFragment
) : () -> Unit {
    override fun invoke() {
        // Clearing both flags first removes an error shown by a previous attempt.
        firstNameState.value = false
        lastNameState.value = false
        // The branches are checked in order, so when both names are empty only the first-name
        // error is flagged.
        when {
            firstNameValue.value.isEmpty() -> {
                firstNameState.value = true
            }
            lastNameValue.value.isEmpty() -> {
                lastNameState.value = true
            }
            else -> {
                // The keyboard is hidden only when the fragment has both a view and an activity.
                // Without them the submission still proceeds.
                val view = fragment.view
                if (view != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val inputManager =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(
                            view.windowToken,
                            0
                        )
                    }
                }
                val firstName = firstNameValue.value
                val lastName = lastNameValue.value
                fragment.binding.progressBar.visibility = View.VISIBLE
                // No request is made when loginData is null.
                if (fragment.loginData != null) {
                    // apiUrl!! throws if the endpoint chain is null. The authorization value joins
                    // token_type and access_token with one space, for example "T" and "X" give "T
                    // X".
                    fragment.viewModel.editProfile(
                        fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                        (fragment.loginData?.token_type + " " + fragment.loginData?.access_token),
                        HashMap<String, Any>().apply {
                            put(
                                "first_name", firstName
                            )
                            put(
                                "last_name",
                                lastName
                            )
                        }
                    )
                }
            }
        }
    }
}
