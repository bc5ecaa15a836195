package app.adapters

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine with the purchases from a single billing response.
 */
internal class PurchasesCallback(val continuation: CancellableContinuation<List<Purchase>>) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // 0 is the billing library's OK response code; any other code resumes with no purchases.
        if (result.responseCode == 0) {
            continuation.resume(purchases, SilentErrorHandler)
        } else {
            continuation.resume(listOf(), DiscardErrorHandler)
        }
    }
}
