package app.checkout

import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlin.jvm.internal.Lambda

/**
 * Replaces the current screen with the home dashboard (DashboardFragment).
 */
class NavigateHomeAction(private val fragment: ProfileFragment) :
    Lambda<Unit>(0),
    () -> Unit {

    /**
     * Assumes the host activity is HomeActivity; any other host throws ClassCastException.
     */
    override fun invoke() {
        (fragment.requireActivity() as HomeActivity).showFragment(
            DashboardFragment(),
            true
        )
    }
}
