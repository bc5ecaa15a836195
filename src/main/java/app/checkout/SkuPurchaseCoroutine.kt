/*
 * Starts a Play Billing purchase for the SkuDetails in productResult. Before the flow launches,
 * state is written onto the fragment: a fresh random pendingPayload, the visible progress bar and
 * skuDetails, so later purchase handling there can read them.
 */
package app.checkout

import android.view.View
import cysalix.genesismatrimony.android.databinding.CartFragmentBinding
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.BaseApplication
import java.util.UUID

// Launches the billing flow for the product loaded by WishListFragment.getIAPProducts.
class SkuPurchaseCoroutine(
    private val fragment: WishListFragment,
    private val productResult: Pair<Boolean, SkuDetails?>
) {
    fun purchase() {
        // Requires a non-null second. A null value throws NullPointerException before any fragment
        // state changes.
        val productDetails = productResult.second!!

        val baseApplication = fragment.getApp() as BaseApplication
        val billingClient = baseApplication.getBillingClient()
        
        val uuid = UUID.randomUUID()
        // This must be set before the builder reads pendingPayload below. Each call replaces it
        // with a new UUID string.
        fragment.pendingPayload = uuid.toString()
        
        val binding = fragment.binding as CartFragmentBinding
        binding.progressBar.visibility = View.VISIBLE
        fragment.skuDetails = productDetails
        
        val builder = BillingFlowParams.newBuilder()
        builder.setSkuDetails(productDetails)
        
        builder.setObfuscatedAccountId(fragment.pendingPayload)
        
        val flowParams = builder.build()
        billingClient.launchBillingFlow(fragment.requireActivity(), flowParams)
    }
}
