package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams

/** What a purchases query reports: each purchased product, the end of the list, or a billing error code. */
interface PurchaseHistoryListener {
    fun onProductPurchased(productId: String, originalJson: String)
    fun onPurchaseHistoryRestored()
    fun onBillingError(error: Int)
}

/**
 * Queries the user's in-app purchases; every product of every purchase goes to
 * onProductPurchased, then onPurchaseHistoryRestored. A failed query gives its response code to
 * onBillingError, and so does a query that finds no purchase (ITEM_NOT_OWNED), whose caller then
 * knows that nothing is owned.
 */
fun BillingClient.queryPurchases(listener: PurchaseHistoryListener) {
    val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
    queryPurchasesAsync(params) { result, purchases ->
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(result.responseCode)
        } else if (purchases.isEmpty()) {
            listener.onBillingError(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
        } else {
            for (purchase in purchases) {
                for (productId in purchase.products) listener.onProductPurchased(productId, purchase.originalJson)
            }
            listener.onPurchaseHistoryRestored()
        }
    }
}
