/*
 * Runs as a coroutine body that hands one product to the billing client and opens its purchase
 * screen. Before launching, it prepares shared state on the dashboard fragment: a fresh random
 * query id, a visible progress bar and the selected product. It then builds the billing params
 * from that product and id and launches them on the fragment's activity.
 */
package app.checkout

import android.view.View
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.BaseApplication
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

// Starts the in-app purchase flow for the product held in the pair
class LaunchPurchaseCoroutine(
    val fragment: DashboardFragment,
    val skuPair: Pair<Boolean, SkuDetails?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if the pair holds no product, so callers must supply a non-null second element.
        val skuDetails = skuPair.second!!
        val client = (fragment.getApp() as BaseApplication).getBillingClient()
        // A new UUID is made for each launch and is also sent to billing as the account
        // identifier, so it must be set before the params are built.
        fragment.currentQuery = UUID.randomUUID().toString()
        fragment.binding.progressBar.visibility = View.VISIBLE
        fragment.selectedSku = skuDetails
        client.launchBillingFlow(
            fragment.requireActivity(), BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(fragment.currentQuery)
                .build()
        )
    }
}
