/*
 * Reports to the callback whether the SKU details match the expected SKU id, either as (true,
 * details) or as (false, null).
 */
package app.checkout

import com.android.billingclient.api.SkuDetails

class SkuMatchCoroutine3(
    private val expectedSku: String,
    private val skuDetails: SkuDetails,
    private val callback: (Pair<Boolean, SkuDetails?>) -> Unit
) {
    suspend operator fun invoke() {

        // The comparison is exact String equality, so "a" and "A" do not match.
        if (expectedSku == skuDetails.sku) {
            callback(Pair(true, skuDetails))
        } else {
            callback(Pair(false, null))
        }
    }
}
