/*
 * Back-press callback, enabled from creation, that every BaseFragment registers for itself.
 * Missing arguments, a missing "fromBottom" key, or a false value send the fragment through
 * removeFromHome. A true value lets HomeActivity handle the press, and any other activity finishes
 * its affinity.
 */
package core

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity

class BackPressHandler(
    private val arguments: Bundle?,
    private val fragment: BaseFragment<*, *, *>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        try {
            if (arguments != null && arguments.containsKey("fromBottom")) {
                val fromBottom: Boolean = arguments.getBoolean("fromBottom")
                if (fragment.isAdded) {
                    if (!fromBottom) {
                        fragment.removeFromHome()
                    } else {
                        try {
                            if (fragment.requireActivity() is HomeActivity) {
                                (fragment.requireActivity() as HomeActivity).handleBackPress()
                            } else {
                                (fragment.requireActivity() as MainActivity).finishAffinity()
                            }
                        } catch (ex: Exception) {
                            (fragment.requireActivity() as MainActivity).finishAffinity()
                        }
                    }
                }
            } else {
                fragment.removeFromHome()
            }
            // Reached on every path that does not throw, even when the fragment is no longer
            // added. Exceptions are printed, not rethrown.
            fragment.onFragmentReady()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
