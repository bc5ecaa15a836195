/*
 * One step through the monetization items: the last index hands off to checkMultisiteLaunch, and
 * any earlier index shows the next app-open ad.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

class MonetizationChainStep(
    private val index: Int,
    private val data: DefaultData,
    private val fragment: DefaultDataFragment,
    private val items: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        // With three items, index 2 finishes the chain, while index 0 or 1 advances.
        if (index == items.size - 1) {
            DefaultDataFragment.checkMultisiteLaunch(fragment, data)
        } else {
            DefaultDataFragment.showAppOpenAd(index + 1, data, fragment, items)
        }
    }
}
