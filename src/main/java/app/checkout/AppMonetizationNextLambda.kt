/*
 * Callback that steps the splash owner through finalItems one ad at a time, carrying defaultData
 * to each step.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

// Lambda wrapper for "Next"
class AppMonetizationNextLambda(
    private val index: Int,
    private val defaultData: DefaultData,
    private val owner: SplashFragment,
    private val finalItems: List<AppMonetizationDataItem>
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // With 3 items, index 2 finishes through onAdsCompleted, while index 0 or 1 shows the ad
        // at index + 1.
        if (index == finalItems.size - 1) {
            owner.onAdsCompleted(defaultData);
        } else {
            owner.showAdAt(index + 1, finalItems, defaultData);
        }
    }
}
