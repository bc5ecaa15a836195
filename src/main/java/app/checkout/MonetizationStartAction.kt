/*
 * Starts a monetization step once the fragment is confirmed to still have an activity, and leaves
 * the finish-or-advance choice to MonetizationChainStep.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

class MonetizationStartAction(
    private val index: Int,
    private val data: DefaultData,
    private val fragment: DefaultDataFragment,
    private val items: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        // Fails when the fragment is no longer attached to an activity
        fragment.requireActivity()
        // Index, data and items pass through unchanged.
        MonetizationChainStep(index, data, fragment, items).invoke()
    }
}
