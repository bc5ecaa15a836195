/*
 * Sets up process-wide state at start-up: it opens the plain preferences, creates the lifecycle
 * monitor, copies the chosen language code into HtmlUtils and the device's ANDROID_ID into
 * AppCredentials, runs AppInitializer, and only then builds the billing client around
 * purchaseListener and starts its connection. The current PurchasesListener is held weakly through
 * setListenerRef, so the application does not keep a screen alive.
 */
package cysalix.genesismatrimony.android

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.provider.Settings
import app.callbacks2.PurchaseListener
import app.storage.EncryptedPrefs
import billing.BillingCallback
import com.android.billingclient.api.BillingClient
import billing.PlayBillingStandIn
import app.config.AppCredentials
import app.util.HtmlUtils
import listeners.PurchasesListener
import app.util.LifecycleMonitor
import startup.AppInitializer
import startup.StartupApplication
import java.lang.ref.WeakReference

open class BaseApplication : StartupApplication() {

    lateinit var lifecycleMonitor: LifecycleMonitor
    /**
     * Assigned only in onCreate, so calling getBillingClient before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    val purchaseListener = PurchaseListener(this)
    // Read as a field by PurchaseListener.onPurchasesUpdated (Java), hence @JvmField.
    @JvmField
    var listener: WeakReference<PurchasesListener>? = null
    fun getBillingClient(): BillingClient = billingClient
    lateinit var prefs : SharedPreferences
    // Tink-sealed preferences (admin token of the builder screens); Tink is registered by AppInitializer.init.
    val encryptedSharedPrefs: EncryptedPrefs by lazy { EncryptedPrefs(this) }

    // Function to set listener
    fun setListenerRef(listener: PurchasesListener?) {
        // Passing null clears the reference. A weak reference lets the listener be collected even
        // while it is still registered here.
        this.listener = listener?.let { WeakReference(it) }
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", MODE_PRIVATE)
        lifecycleMonitor = LifecycleMonitor(this)
        val amsClientId = prefs.getString("AMS_CLIENT_ID", "")
        val amsClientSecret = prefs.getString("AMS_CLIENT_SECRET", "")
        // Read from a separate preferences file, so the result is an empty string until a language
        // has been chosen.
        HtmlUtils.languageCode =getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("selected_language_code", "").toString()
        AppCredentials.androidId= Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Must run before anything reads encryptedSharedPrefs, because that lazy value needs Tink
        // to be registered first.
        AppInitializer.init(
            this
        )
        if (purchaseListener != null) {
            // No Play Store here: the client is the stand-in (stubs/android/src/billing), which answers unpaid.
            billingClient = PlayBillingStandIn(this, purchaseListener)
            // The connection outcome is reported to a BillingCallback built on this application.
            getBillingClient().startConnection(BillingCallback(this))

        } else {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
    }


}
