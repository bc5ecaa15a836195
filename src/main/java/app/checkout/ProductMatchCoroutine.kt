/*
 * Suspend block that reports through the callback exactly once. It passes (true, skuDetails) when
 * productId equals the sku exactly, otherwise (false, null).
 */
package app.checkout

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope

class ProductMatchCoroutine(
    private val productId: String,
    private val skuDetails: SkuDetails,
    private val callback: (Pair<Boolean, SkuDetails?>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val matches = productId == skuDetails.sku
        if (matches) {
            callback(Pair(true, skuDetails))
        } else {
            callback(Pair(false, null))
        }
    }
}
