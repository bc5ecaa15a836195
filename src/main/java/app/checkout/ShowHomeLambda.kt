package app.checkout

import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Callback that opens a new AddressFragment through the hosting HomeActivity.
 */
internal class ShowHomeLambda(
    private val fragment: ProfileFragment,
) : Function0<Unit> {
    /**
     * Throws if the fragment is detached or its activity is not a HomeActivity.
     */
    override fun invoke() {
        (fragment.requireActivity() as HomeActivity).showFragment(AddressFragment(), true)
    }
}
