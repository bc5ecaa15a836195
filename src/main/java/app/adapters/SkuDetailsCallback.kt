/*
 * Turns the billing library's SKU details callback into a coroutine result: a code of 0 resumes
 * with the returned list, and any other code resumes with an empty list instead of an error.
 */
package app.adapters

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.CancellableContinuation

internal class SkuDetailsCallback(val continuation: CancellableContinuation<List<SkuDetails>>) : SkuDetailsResponseListener{
    override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        val responseCode = result.responseCode
        // 0 is the billing library's OK response code
        if (responseCode == 0) {
            // The second argument to resume is the handler run if the coroutine was already
            // cancelled.
            continuation.resume(skuDetailsList!!, SilentErrorHandler)
        } else {
            continuation.resume(listOf(), DiscardErrorHandler)
        }
    }
}
