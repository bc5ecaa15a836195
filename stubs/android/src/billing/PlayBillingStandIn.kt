// Stand-in for Play Billing's client (the library's BillingClientImpl), which talks to the Play Store app:
// no Play Store is here. It answers as a store where nothing gets paid: every purchase flow ends unpaid
// (USER_CANCELED) unless a test's own call to pay() has paid for it. Its in-app products are the ones
// listProduct adds, as the Play Console would list them. Members the app does not call are unsupported.
package billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ConnectionState
import com.android.billingclient.api.BillingClient.SkuType
import org.json.JSONObject
import java.util.UUID

class PlayBillingStandIn(private val context: Context, private val listener: PurchasesUpdatedListener) : BillingClient() {
    private val main = Handler(Looper.getMainLooper())
    private val products = LinkedHashMap<String, SkuDetails>()
    private val paid = ArrayDeque<String>()
    private val owned = ArrayList<Purchase>()
    private var connected = false

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    private fun ready(): BillingResult =
        if (connected) result(BillingResponseCode.OK) else result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")

    /** An in-app product as the store lists it: [priceMicros] in [currency]. */
    fun listProduct(sku: String, title: String, priceMicros: Long, currency: String) {
        val price = "%s %.2f".format(currency, priceMicros / 1_000_000.0)
        products[sku] = SkuDetails(JSONObject().put("productId", sku).put("type", SkuType.INAPP).put("title", title)
            .put("price", price).put("price_amount_micros", priceMicros).put("price_currency_code", currency).toString())
    }

    /** A test's own call: the next purchase flow is paid for [sku] (the only way a purchase is made). */
    fun pay(sku: String) {
        paid.add(sku)
    }

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    override fun endConnection() {
        connected = false
    }

    override fun isReady() = connected

    override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = params.skusList.mapNotNull { products[it] }
        main.post { listener.onSkuDetailsResponse(ready(), if (connected) found else null) }
    }

    /** The purchase dialog: unpaid unless pay() was called; a paid one is owned, not yet acknowledged. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return ready()
        val sku = paid.removeFirstOrNull()
        if (sku == null) {
            main.post { listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Not paid"), null) }
        } else {
            val purchase = purchase(sku, UUID.randomUUID().toString(), false)
            owned.add(purchase)
            main.post { listener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase)) }
        }
        return result(BillingResponseCode.OK)
    }

    private fun purchase(sku: String, token: String, acknowledged: Boolean) = Purchase(JSONObject()
        .put("orderId", "GPA.$token").put("packageName", context.packageName).put("productId", sku)
        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token)
        .put("quantity", 1).put("acknowledged", acknowledged).toString(), "")

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val i = owned.indexOfFirst { it.purchaseToken == params.purchaseToken }
        if (i >= 0) owned[i] = purchase(owned[i].products[0], params.purchaseToken, true)
        val answer = if (!connected) ready() else if (i < 0) result(BillingResponseCode.ITEM_NOT_OWNED) else result(BillingResponseCode.OK)
        main.post { listener.onAcknowledgePurchaseResponse(answer) }
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        queryPurchasesAsync(SkuType.INAPP, listener)

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val list = owned.toMutableList()
        main.post { listener.onQueryPurchasesResponse(ready(), if (connected) list else ArrayList()) }
    }

    private fun unused(): Nothing = throw UnsupportedOperationException("Not called by the app")
    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = unused()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = unused()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = unused()
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) { unused() }
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) { unused() }
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) { unused() }
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) { unused() }
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) { unused() }
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) { unused() }
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) { unused() }
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) { unused() }
    override fun queryPurchaseHistoryAsync(skuType: String, l: PurchaseHistoryResponseListener) { unused() }
}
