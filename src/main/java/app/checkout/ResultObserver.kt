/*
 * Handles a login result for LoginFragment: hides the progress bar, stores a successful value as
 * JSON profile data, then navigates for any non-null result, success or failure.
 */
package app.checkout

import fragments.LoginFragment
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.Result

class ResultObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {

        // A null emission passes the nullable cast and only hides the progress bar.
        val result = t as Result<*>?

        val binding = fragment.binding
        binding.progressBar.visibility = View.GONE

        when (result) {
            is Result.Success -> {
                ApiData.saveUserProfileData(
                    fragment.requireContext(),
                    Gson().toJson(result.value)
                )
            }

            else -> {}
        }

        if (result != null) {
            // Outside the home flow, flagA is raised and the fragment is handed back to
            // HomeActivity; inside it, NEW_TASK with CLEAR_TASK replaces the whole task with a
            // fresh HomeActivity and finish closes this one.
            if (!fragment.isHomeFlow) {
                fragment.toggleStateViewModel.flagA.value = true
                (fragment.requireActivity() as HomeActivity).attachFragment(fragment)
            } else {
                val activity = fragment.requireActivity()

                val intent = Intent(activity, HomeActivity::class.java).apply {
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
