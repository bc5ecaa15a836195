package app.callbacks2;

import app.crypto.CryptoKeyHandler;
import app.logging.Logger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import cysalix.genesismatrimony.android.BaseApplication;
import cysalix.genesismatrimony.android.ui.activities.MainActivity;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;

import java.lang.ref.Reference;
import java.util.List;

import listeners.PurchasesListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * The app's two callbacks of the decompiled class, which waits whole in
 * unbuilt/app/callbacks2/PurchaseListener.java: Sentry's options callback (MainActivity: the
 * environment from the captured ObjectRef) and Play Billing's purchases listener (BaseApplication).
 * Its other methods were library-internal lambdas (Facebook model download, Sentry transport and
 * JSON reader, Compose colour space, maps-compose, ML Kit, Crashlytics) on members those libraries
 * keep private; they run inside the libraries.
 * Each method casts captured to a different type, so an instance works only through the interface
 * whose method matches the object it was built with; any other method fails with
 * ClassCastException.
 */
public final class PurchaseListener implements Sentry.OptionsConfiguration<SentryAndroidOptions>, PurchasesUpdatedListener {
    public final Object captured;

    public PurchaseListener(Object captured) {
        this.captured = captured;
    }

    @Override
    public final void configure(SentryAndroidOptions options) {
        ObjectRef env = (ObjectRef) this.captured;
        // Throws ClassCastException unless the options are Android options.
        SentryOptions androidOptions = (SentryAndroidOptions) options;
        int stable = MainActivity.$stable;
        Intrinsics.checkNotNullParameter(env, "$env");
        Intrinsics.checkNotNullParameter(androidOptions, "options");
        androidOptions.setEnvironment((String) env.element);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        BaseApplication this$0 = (BaseApplication) this.captured;
        int $i$f$PurchasesUpdatedListener = BaseApplication.$stable;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int code = billingResult.getResponseCode();
        // In Play Billing response codes, 0 is OK, 1 is user cancelled and 3 is billing
        // unavailable. A cancel is reported as a failure but not logged.
        if (code != 0) {
            if (code != 1) {
                if (code != 3) {
                    // The listener is held through a Reference, so it may already be cleared;
                    // every branch checks for null before calling it.
                    Reference listenerRef = this$0.listener;
                    if (listenerRef != null) {
                        PurchasesListener listener = (PurchasesListener) listenerRef.get();
                        if (listener != null) {
                            listener.onPurchaseFailed();
                        }
                    }
                    Logger.error("PurchasesUpdatedListener", "Error: " + billingResult.getDebugMessage());
                } else {
                    Reference listenerRef = this$0.listener;
                    if (listenerRef != null) {
                        PurchasesListener listener = (PurchasesListener) listenerRef.get();
                        if (listener != null) {
                            listener.onBillingUnavailable();
                        }
                    }
                }
            } else {
                Reference listenerRef = this$0.listener;
                if (listenerRef != null) {
                    PurchasesListener listener = (PurchasesListener) listenerRef.get();
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                }
            }
        } else if (list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                Reference listenerRef = this$0.listener;
                if (listenerRef != null) {
                    PurchasesListener listener2 = (PurchasesListener) listenerRef.get();
                    if (listener2 != null) {
                        // The listener hears about each purchase before acknowledgement is tried,
                        // whether or not it succeeds.
                        listener2.onPurchased(purchase);
                    }
                }
                // A purchase without an "acknowledged" field counts as acknowledged and is
                // skipped.
                if (!purchase.isAcknowledged()) {
                    String token = purchase.getPurchaseToken();
                    if (token == null) {
                        // Throwing here also abandons the remaining purchases in the list.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    BillingClient billingClient = this$0.getBillingClient();
                    AcknowledgePurchaseResponseListener acknowledgeListener = CryptoKeyHandler::onAcknowledgeResult;
                    // The client reports to the listener in every case: not connected, an empty
                    // token, acknowledgement unsupported, a failed or timed-out (30 000 ms) call,
                    // or the result of the call.
                    billingClient.acknowledgePurchase(params, acknowledgeListener);
                }
            }
        }
    }
}
