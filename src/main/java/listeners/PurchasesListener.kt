package listeners

import com.android.billingclient.api.Purchase

/**
 * The screen that waits for the outcome of a Play Billing purchase. It registers itself with
 * BaseApplication.setListenerRef; app.callbacks2.PurchaseListener (the app's
 * PurchasesUpdatedListener) reads it as BaseApplication.listener and tells it the result.
 */
interface PurchasesListener {
    fun onPurchased(purchase: Purchase)

    fun onPurchaseFailed()

    fun onBillingUnavailable()
}
