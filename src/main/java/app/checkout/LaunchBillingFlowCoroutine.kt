/*
 * Starts a Play Billing purchase for the SkuDetails in skuResult, using the application's
 * BillingClient and the ProductListFragment's activity. Before launching, it stores a fresh random
 * id in pendingSearch and the SkuDetails on the fragment, and shows the progress bar.
 */
package app.checkout

import android.view.View
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.BaseApplication
import java.util.UUID

class LaunchBillingFlowCoroutine(
    private val owner: ProductListFragment,
    private val skuResult: Pair<Boolean, SkuDetails?>
) {
    suspend fun invokeSuspend() {
        // skuResult.second must be non-null; otherwise !! throws NullPointerException.
        val productDetails = skuResult.second!!
        val billingClient = (owner.getApp() as BaseApplication).getBillingClient()
        owner.pendingSearch = UUID.randomUUID().toString()
        val progressBar = owner.binding.progressBar
        progressBar.visibility = View.VISIBLE
        owner.skuDetails = productDetails
        val flowParamsBuilder = BillingFlowParams.newBuilder()
        flowParamsBuilder.setSkuDetails(productDetails)
        flowParamsBuilder.setObfuscatedAccountId(owner.pendingSearch)
        val flowParams = flowParamsBuilder.build()
        billingClient.launchBillingFlow(owner.requireActivity(), flowParams)
    }
}
