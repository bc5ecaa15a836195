/*
 * Compares a wanted SKU id with one SkuDetails entry and reports the match to a callback as a
 * pair.
 */
package app.checkout

import com.android.billingclient.api.SkuDetails

internal class SkuMatchCoroutine2(
    private val skuId: String,
    private val details: SkuDetails,
    private val callback: (Pair<Boolean, SkuDetails?>) -> Unit
) {
    fun invokeSuspend() {
        // The callback runs exactly once per call; a mismatch gives (false, null).
        if (skuId == details.sku) callback.invoke(Pair(true, details)) else callback.invoke(
            Pair(
                false,
                null
            )
        )
    }

}
