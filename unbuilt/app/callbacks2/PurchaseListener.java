/*
 * Gathers many unrelated callbacks in one class, each unwrapping the single captured object: a
 * model-file download that chains into ReportCallback, Sentry hooks, an inverse colour curve, Play
 * Billing updates, map clicks, a translation result and a Crashlytics continuation. Every method
 * casts captured to the one type it expects. An instance therefore works only through the
 * interface that matches the object it was built with, and a mismatched non-null object fails with
 * ClassCastException. The field itself is never reassigned, so that object is the only state the
 * methods share.
 */
package app.callbacks2;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

import app.crypto.CryptoKeyHandler;
import app.logging.Logger;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.ml.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import common.HtmlUtils;
import common.QueuedReport;
import common.TranslationFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import cysalix.genesismatrimony.android.BaseApplication;
import cysalix.genesismatrimony.android.ui.activities.MainActivity;

import io.sentry.IScope;
import io.sentry.JsonObjectReader;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryEnvelope;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.clientreport.DiscardReason;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import listeners.PurchasesListener;

import maps.BlogConstants;
import maps.DetailsRepository;
import maps.KotlinType;
import maps.LongClickNode;
import maps.MapNodeOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class PurchaseListener implements FileDownloadTask.Callback, GoogleMap.OnMyLocationButtonClickListener, ScopeCallback, DoubleFunction, OnSuccessListener, Continuation, GoogleMap.OnInfoWindowLongClickListener, Sentry.OptionsConfiguration<SentryAndroidOptions>, PurchasesUpdatedListener {
    /**
     * Final and set only by the constructor. Its runtime type decides which single method can run,
     * and for run it is the holder that method writes into.
     */
    public final Object captured;

    public PurchaseListener(Object captured) {
        this.captured = captured;
    }

    @Override
    public final void onComplete(File file) {
        // Expects the list of task handlers waiting for this weights file. A null list or file
        // throws before any work is done.
        List $slaves = (List) this.captured;
        Intrinsics.checkNotNullParameter($slaves, "$slaves");
        Intrinsics.checkNotNullParameter(file, "file");
        // Reads the weights file (4-byte little-endian JSON length, JSON of shapes per key, then
        // the float data), renames the keys through the model's mapping and builds the model; any
        // failure leaves no model.
        Model registry = Model.Companion.build(file);
        // A null model means the weights could not be read, and then no handler is given a model
        // or a rule file.
        if (registry != null) {
            for (ModelManager.TaskHandler $slave : (List<ModelManager.TaskHandler>) $slaves) {
                // Builds the rule file name for each handler; for example, use case "abc" with
                // version id 2 gives "abc_2_rule" inside the ML directory.
                String filename = new StringBuilder().append($slave.getUseCase()).append('_').append($slave.getVersionId()).append("_rule").toString();
                ReportCallback callback = new ReportCallback($slave, registry);
                File cached = new File(Utils.getMlDir(), filename);
                String url = $slave.getRuleUri();
                // A rule URL with no cached copy starts a download that is handed the callback.
                // Otherwise the callback runs at once with the cached path, even when the URL is
                // null and that file does not exist.
                if (url != null && !cached.exists()) {
                    new FileDownloadTask(url, cached, callback).execute(new String[0]);
                    // Skips the direct call, so the callback is not also run here with a file that
                    // has not been downloaded yet.
                    continue;
                }
                callback.onComplete(cached);
            }
        }
    }

    @Override
    public final void configure(SentryAndroidOptions options) {
        // The captured ref holds the environment name. Its element is cast to String, so a
        // non-string element throws ClassCastException and a null one reaches setEnvironment as
        // null.
        ObjectRef env = (ObjectRef) this.captured;
        SentryOptions androidOptions = (SentryAndroidOptions) options;
        int stable = MainActivity.$stable;
        Intrinsics.checkNotNullParameter(env, "$env");
        Intrinsics.checkNotNullParameter(androidOptions, "options");
        androidOptions.setEnvironment((String) env.element);
    }

    @Override
    public final void run(IScope transaction) {
        // Copies the scope's current transaction out into the caller's ref, because a scope
        // callback cannot return a value. The element may become null when the scope has no
        // transaction.
        ObjectRef transactionRef = (ObjectRef) this.captured;
        Intrinsics.checkNotNullParameter(transactionRef, "$transaction");
        Intrinsics.checkNotNullParameter(transaction, "it");
        transactionRef.element = transaction.getTransaction();
    }

    public final void accept(Object value) {
        // The value argument is never read. Each call records the envelope taken from the captured
        // object as lost, always with reason NETWORK_ERROR.
        io.sentry.android.core.d_2 this$0 = (io.sentry.android.core.d_2) this.captured;
        io.sentry.transport.b_2.b_3 sender = (io.sentry.transport.b_2.b_3) this$0.p;
        SentryEnvelope sentryId = (SentryEnvelope) this$0.q;
        sender.this$0.q.getClientReportRecorder().recordLostEnvelope(DiscardReason.NETWORK_ERROR, sentryId);
    }

    public final Object e() throws IOException {
        // Reads the next string token; an IOException from the reader propagates to the caller.
        return ((JsonObjectReader) this.captured).nextString();
    }

    @Override
    public final double invoke(double $x) {
        // Inverts the curve y = (a·x + b)^gamma at or above d and y = c·x below d. d·c is that
        // boundary in output terms, so each branch undoes the matching forward piece.
        TransferParameters curve = (TransferParameters) this.captured;
        // Power branch at or above d·c, linear below it. Example: gamma=2, a=1, b=0, c=10, d=0.01
        // gives a threshold of 0.1; 0.25 maps to 0.5 and 0.05 maps to 0.005.
        return $x >= curve.getD() * curve.getC() ? (Math.pow($x, 1.0 / curve.getGamma()) - curve.getB()) / curve.getA() : $x / curve.getC();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The captured application owns the listener reference. Each notification below is skipped
        // when that reference is null or has been cleared.
        BaseApplication this$0 = (BaseApplication) this.captured;
        int $i$f$PurchasesUpdatedListener = BaseApplication.$stable;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int code = billingResult.getResponseCode();
        // Nonzero codes never touch the list. Code 1 reports a failure quietly, code 3 reports
        // billing unavailable, and any other code reports a failure and logs the debug message.
        if (code != 0) {
            if (code != 1) {
                if (code != 3) {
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
                        // The listener hears of every purchase, acknowledged or not, before any
                        // acknowledgement is sent.
                        listener2.onPurchased(purchase);
                    }
                }
                if (!purchase.isAcknowledged()) {
                    String token = purchase.getPurchaseToken();
                    // A null token throws out of the loop, so later purchases in the list are
                    // neither reported nor acknowledged.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    BillingClient billingClient = this$0.getBillingClient();
                    // The outcome of the acknowledgement goes to
                    // CryptoKeyHandler.onAcknowledgeResult, not back through this listener.
                    AcknowledgePurchaseResponseListener acknowledgeListener = CryptoKeyHandler::onAcknowledgeResult;
                    // The client reports to the listener in every case: not connected, an empty
                    // token, acknowledgement unsupported, a failed or timed-out (30 000 ms) call,
                    // or the result of the call.
                    billingClient.acknowledgePurchase(params, acknowledgeListener);
                }
            }
        }
    }

    @Override
    public final void onInfoWindowLongClick(Marker $this$onInfoWindowLongClick) {
        // Picks at most one handler for the clicked marker by scanning the map's nodes in order.
        MapNodeOwner this$0 = (MapNodeOwner) this.captured;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($this$onInfoWindowLongClick, "marker");
        Function1 onInfoWindowLongClickHandler = null;
        for (KotlinType feature : (ArrayList<KotlinType>) this$0.nodes) {
            if (feature instanceof BlogConstants) {
                BlogConstants markerNode = (BlogConstants) feature;
                // A marker node whose marker equals the clicked one ends the scan even if its
                // handler is null, and in that case nothing is invoked.
                if (Intrinsics.areEqual(markerNode.marker, $this$onInfoWindowLongClick)) {
                    onInfoWindowLongClickHandler = markerNode.onInfoWindowLongClick;
                    break;
                }
            }
            // Each long-click node reached overwrites the choice. With nodes [long-click A, a node
            // for another marker, long-click B] and no match, B's handler runs.
            if (feature instanceof LongClickNode) {
                onInfoWindowLongClickHandler = (Function1) ((LongClickNode) feature).onLongClick.getValue();
            }
        }
        if (onInfoWindowLongClickHandler != null) {
            onInfoWindowLongClickHandler.invoke($this$onInfoWindowLongClick);
        }
    }

    @Override
    public final boolean onMyLocationButtonClick() {
        DetailsRepository this$0 = (DetailsRepository) this.captured;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The handler is looked up on each click, and its Boolean result is unboxed, so a null
        // result throws NullPointerException.
        return ((Boolean) ((Function0) this$0.callbacks.onMyLocationButtonClick.getValue()).invoke()).booleanValue();
    }

    @Override
    public final void onSuccess(Object translatedText) {
        // Forwards the translated string to the captured function. A null result fails the
        // non-null check before the function is called.
        Function1 translation = (Function1) this.captured;
        String text = (String) translatedText;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        Intrinsics.checkNotNullExpressionValue(text, "translatedText");
        translation.invoke(text);
    }

    @Override
    public final Object then(Task task) {
        TranslationFragment this$0 = (TranslationFragment) this.captured;
        // Has no effect beyond throwing NullPointerException when captured is null.
        this$0.getClass();
        if (task.isSuccessful()) {
            QueuedReport report = (QueuedReport) task.getResult();
            HtmlUtils htmlUtils = HtmlUtils.INSTANCE;
            htmlUtils.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getId());
            File reportFile = report.getFile();
            // The report file is deleted only after enqueuing succeeded. A failed delete only
            // produces a warning, and the result stays TRUE.
            if (reportFile.delete()) {
                htmlUtils.debug("Deleted report file: " + reportFile.getPath());
            } else {
                htmlUtils.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            return Boolean.TRUE;
        }
        // On failure the report file stays on disk, and FALSE is returned after the task's
        // exception is logged.
        Logger.warn("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        return Boolean.FALSE;
    }
}
