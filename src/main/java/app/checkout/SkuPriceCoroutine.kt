/*
 * Suspends while the billing client reports purchases, then binds the buy button to the SKU price,
 * and disables and dims the button when a reported order id equals webProductId. The first
 * callback to arrive, a purchase or a billing error, resumes the coroutine; the isActive checks
 * skip any later ones, since a second resume would throw.
 */
package app.checkout

import cysalix.genesismatrimony.android.databinding.ProductDetailBinding
import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.BaseApplication
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import app.billing.PurchaseHistoryListener
import app.billing.queryPurchases

internal suspend fun ProductDetailFragment.checkSkuPrice(
    webProductId: String,
    productDetails: SkuDetails
) {
    val isProductInAppPurchased = suspendCancellableCoroutine<Boolean> { continuation ->
        val app = getApp() as BaseApplication
        app.getBillingClient().queryPurchases(object : PurchaseHistoryListener {
            override fun onProductPurchased(orderId: String, originalJson: String) {
                try {
                    if (continuation.isActive)
                        continuation.resume(orderId == webProductId)
                } catch (ignore: Exception) {
                    //ignore
                }
            }

            // Restoring history does not resume the coroutine, so the wait continues until a
            // purchase or an error arrives.
            override fun onPurchaseHistoryRestored() {
                //for nothing
            }

            override fun onBillingError(error: Int) {
                try {
                    if (continuation.isActive)
                        continuation.resume(false)
                } catch (ignore: Exception) {
                    //ignore
                }
            }
        })
    }

    if (!isProductInAppPurchased) {
        // The price binding is identical on both branches; only the button state differs.
        bindInAppProductButton(productDetails, productDetails.price)
    } else {
        bindInAppProductButton(productDetails, productDetails.price)
        binding.buyButton.isEnabled = false
        // An alpha of 51 out of 255 leaves the background at about 20 percent opacity.
        binding.buyButton.background.alpha = 51
    }
}
