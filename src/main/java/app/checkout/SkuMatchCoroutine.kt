/*
 * Calls back with true and the details when the SKU equals productId, or with false and null
 * otherwise.
 */
package app.checkout

import com.android.billingclient.api.SkuDetails

internal fun matchSku(
    productId: String,
    productDetails: SkuDetails,
    callback: (Pair<Boolean, SkuDetails?>) -> Unit
) {
    if (productId == productDetails.sku) {
        callback.invoke(Pair(true, productDetails))
    } else {
        callback.invoke(Pair(false, null))
    }
}
