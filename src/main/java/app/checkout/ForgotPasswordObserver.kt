/*
 * Handles the forgot-password request result for a fragment. It hides the progress bar and passes
 * the returned message to HtmlUtils.resolveText with a FragmentToastShower callback. On success it
 * also moves away from the screen.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.network.models.forgotPassword.ForgotPasswordData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.Result

internal class ForgotPasswordObserver(
    private val fragment: ForgotPasswordFragment
) : Observer<Result<ForgotPasswordData?>?> {

    override fun onChanged(result: Result<ForgotPasswordData?>?) {
        // A null emission is ignored, and the progress bar keeps its current visibility.
        result?.let {

            fragment.binding.progressBar.visibility = View.GONE

            fragment.apply {

                when (it) {

                    is Result.Success -> {

                        // Success expects a non-null payload, because the !! throws when the value
                        // is null.
                        HtmlUtils.resolveText(it.value!!.message, FragmentToastShower(fragment))
                        // Inside HomeActivity the fragment is handed to attachFragment. Any other
                        // host goes back through its back-press dispatcher.
                        if (fragment.requireActivity() is HomeActivity) {
                            val mActivity = fragment.requireActivity() as HomeActivity
                            mActivity.attachFragment(fragment)
                        } else {
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }

                    is Result.Failure -> {
                        // When the error body or its message is null, toString turns it into text
                        // before it is shown.
                        HtmlUtils.resolveText(it.errorBody?.message.toString(), FragmentToastShower(fragment))
                    }
                }
            }
        }
    }


}
