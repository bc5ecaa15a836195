package app.pages

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.checkout.EditProfileFragment2
import cysalix.genesismatrimony.android.R

/**
 * Click listener whose behaviour is chosen by [caseIndex]; [owner] is the screen the click
 * belongs to. Case 6: the save button of [EditProfileFragment2] (both names must be filled; the
 * names go to the profile endpoint with the user's token).
 */
class OnClickHandler(private val owner: Any, private val caseIndex: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (caseIndex) {
            6 -> saveProfile(owner as EditProfileFragment2)
        }
    }

    private fun saveProfile(fragment: EditProfileFragment2) {
        val binding = fragment.binding
        val firstName = binding.etFirstName.text.toString()
        val lastName = binding.etLastName.text.toString()
        binding.etFirstName.error = null
        binding.etLastName.error = null
        when {
            firstName.isEmpty() -> binding.etFirstName.error = fragment.getString(R.string.first_name)
            lastName.isEmpty() -> binding.etLastName.error = fragment.getString(R.string.last_name)
            else -> {
                fragment.view?.let { root ->
                    val inputManager = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputManager?.hideSoftInputFromWindow(root.windowToken, 0)
                }
                val loginData = fragment.loginData ?: return
                binding.progressBar.visibility = View.VISIBLE
                fragment.viewModel.editProfile(
                    fragment.defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    loginData.token_type + " " + loginData.access_token,
                    hashMapOf("first_name" to firstName, "last_name" to lastName)
                )
            }
        }
    }
}
