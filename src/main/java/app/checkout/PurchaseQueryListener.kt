/*
 * Completes a suspended purchase check with true when any returned purchase lists the given
 * product id among its products.
 */
package app.checkout

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation

class PurchaseQueryListener(
    continuation: CancellableContinuation<Boolean>,
    val productId: String
) : PurchasesResponseListener {
    val continuation: CancellableContinuation<Boolean> = continuation
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
        // Code 0 is treated as success. Any other code resumes with false rather than failing the
        // continuation.
        if (billingResult.responseCode == 0) {
            val found = purchasesList.any { it.products.contains(productId) }
            // The second argument runs only if the continuation is cancelled during resume, and
            // both handlers used here ignore the error.
            continuation.resume(found, IgnoreErrorLambda)
        } else {
            continuation.resume(false, IgnoreErrorFallbackLambda)
        }
    }
}
