package billing

import app.logging.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import cysalix.genesismatrimony.android.BaseApplication

/** Reports the state of the Play Billing connection that BaseApplication opens at start. */
class BillingCallback(private val app: BaseApplication) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.log("BillingCallback", "Billing client connected")
        } else {
            Logger.log("BillingCallback", "Billing setup failed: ${billingResult.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.log("BillingCallback", "Billing service disconnected")
    }
}
