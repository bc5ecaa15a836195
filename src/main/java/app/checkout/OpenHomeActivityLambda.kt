/*
 * No-argument callback that shows ChangePasswordFragment2 through the host HomeActivity, passing
 * true to showFragment.
 */
package app.checkout

import cysalix.genesismatrimony.android.ui.activities.HomeActivity

class OpenHomeActivityLambda(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as HomeActivity).showFragment(
            ChangePasswordFragment2(),
            true
        )
    }
}
