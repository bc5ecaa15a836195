package app.callbacks2;

import acknowledgement.AcknowledgeListener;

import android.text.TextUtils;

import app.logging.Logger;
import app.ui.DoubleFunction;
import app.ui.TransferParameters;

import billing.AcknowledgeCall;
import billing.AcknowledgeTimeout;
import billing.AdsManager;
import billing.BillingLogger;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import common.AcknowledgeParams;
import common.QueuedReport;
import common.TranslationFragment;

import download.FileDownloadTask;

import encoding.Charsets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import cysalix.genesismatrimony.android.BaseApplication;
import cysalix.genesismatrimony.android.ui.activities.MainActivity;

import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.f2_2;
import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.s0_2;
import io.sentry.s1_2;
import io.sentry.t0_2;
import io.sentry.t1_2;
import io.sentry.z1_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lifecycle.LifecycleUtils;

import listeners.PurchasesListener;

import maps.BlogConstants;
import maps.DetailsRepository;
import maps.KotlinType;
import maps.LongClickNode;
import maps.MapNodeOwner;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import safety.CrashGuard;

import text.Strings;

/**
 * Each method casts captured to a different type, so an instance works only through the interface
 * whose method matches the object it was built with; any other method fails with
 * ClassCastException.
 */
public final class PurchaseListener implements FileDownloadTask.Callback, GoogleMap.OnMyLocationButtonClickListener, s0_2.b_2, t1_2, DoubleFunction, OnSuccessListener, Continuation, GoogleMap.OnInfoWindowLongClickListener, z1_2.a_2 {
    public final Object captured;

    public PurchaseListener(Object captured) {
        this.captured = captured;
    }

    @Override
    public final void loadFile(File file) {
        List $slaves = (List) this.captured;
        Intrinsics.checkNotNullParameter($slaves, "$slaves");
        Intrinsics.checkNotNullParameter(file, "file");
        HashMap who = Registry.keyMapping;
        CacheDirectory cacheDirectory = CacheDirectory.INSTANCE;
        int keyIndex = 0;
        HashMap parsedCache;
        parse: {
            if (!CrashGuard.isCrashing(CacheDirectory.class)) {
                try {
                    InputStream input = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                    // The whole file is read into one array sized by available(); if readFully
                    // gets fewer bytes, the exception is swallowed below and no cache is built.
                    int fileSize = input.available();
                    DataInputStream dis = new DataInputStream(input);
                    byte[] allBytes = new byte[fileSize];
                    dis.readFully(allBytes);
                    dis.close();
                    // Layout: 4-byte little-endian JSON length, JSON of shapes per key, then the float data.
                    if (fileSize >= 4) {
                        ByteBuffer headerBuffer = ByteBuffer.wrap(allBytes, 0, 4);
                        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        int jsonSize = headerBuffer.getInt();
                        int curveOffset = jsonSize + 4;
                        // A header length that points past the end of the file drops the whole
                        // file.
                        if (fileSize >= curveOffset) {
                            String jsonString = new String(allBytes, 4, jsonSize, Charsets.DEFAULT);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            JSONArray names = jsonObject.names();
                            int count = names.length();
                            String[] keys = new String[count];
                            int lastIndex = count - 1;
                            if (lastIndex >= 0) {
                                int index = 0;
                                while (true) {
                                    int next = index + 1;
                                    keys[index] = names.getString(index);
                                    if (next > lastIndex) {
                                        break;
                                    }
                                    index = next;
                                }
                            }
                            // Float blocks are read in sorted key order, not JSON order, so the
                            // data must be written in that order: keys "b" and "a" read the "a"
                            // block first.
                            if (count > 1) {
                                Arrays.sort(keys);
                            }
                            parsedCache = new HashMap<>();
                            int dimIndex = 0;
                            while (true) {
                                if (keyIndex >= count) {
                                    break parse;
                                }
                                String key = keys[keyIndex];
                                keyIndex++;
                                if (key == null) {
                                    continue;
                                }
                                JSONArray dims = jsonObject.getJSONArray(key);
                                int dimCount = dims.length();
                                int[] shape = new int[dimCount];
                                int lastDim = dimCount - 1;
                                int numFloats;
                                // Floats per key are the product of the dimensions. Shape [2, 3]
                                // gives 6 floats (24 bytes); an empty shape counts as one scalar.
                                if (lastDim >= 0) {
                                    numFloats = 1;
                                    while (true) {
                                        int nextDim = dimIndex + 1;
                                        numFloats *= shape[dimIndex] = dims.getInt(dimIndex);
                                        if (nextDim > lastDim) {
                                            break;
                                        }
                                        dimIndex = nextDim;
                                    }
                                } else {
                                    numFloats = 1;
                                }
                                int curveByteLength = numFloats * 4;
                                int curveEnd = curveOffset + curveByteLength;
                                // One block that runs past the end of the file discards every key
                                // parsed so far, not just this one.
                                if (curveEnd > fileSize) {
                                    break;
                                }
                                ByteBuffer curveBuffer = ByteBuffer.wrap(allBytes, curveOffset, curveByteLength);
                                // The order must be set before asFloatBuffer(), because the float
                                // view keeps the byte order it had when it was created.
                                curveBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                Curve curve = new Curve(shape);
                                curveBuffer.asFloatBuffer().get(curve.values, 0, numFloats);
                                parsedCache.put(key, curve);
                                dimIndex = 0;
                                curveOffset = curveEnd;
                            }
                        }
                    }
                } catch (Exception ignored) {
                } catch (Throwable throwable) {
                    // Ordinary exceptions just mean there is no cache; other throwables are passed
                    // to CrashGuard.
                    CrashGuard.handleThrowable(CacheDirectory.class, throwable);
                }
            }
            // Every path except a full pass over all keys ends here with no cache.
            parsedCache = null;
        }
        HashMap mapped;
        done: {
            missingKey: {
                if (parsedCache != null) {
                    mapped = new HashMap<>();
                    Map map;
                    if (!CrashGuard.isCrashing(Registry.class)) {
                        try {
                            map = Registry.keyMapping;
                        } catch (Throwable throwable) {
                            CrashGuard.handleThrowable(Registry.class, throwable);
                            map = null;
                        }
                    } else {
                        map = null;
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) parsedCache.entrySet()) {
                        String key = (String) entry.getKey();
                        // Keys without a mapping keep their own name. A mapping to null drops the
                        // whole result, and two keys ending with the same name keep whichever
                        // HashMap visits last.
                        if (map.containsKey(entry.getKey())) {
                            key = (String) map.get(entry.getKey());
                            if (key == null) {
                                break missingKey;
                            }
                        }
                        mapped.put(key, entry.getValue());
                    }
                    break done;
                }
            }
            mapped = null;
        }
        Registry registry;
        if (mapped != null) {
            try {
                registry = new Registry(mapped);
            } catch (Exception e) {
                registry = null;
            }
        } else {
            registry = null;
        }
        if (registry != null) {
            for (SlaveRules.Slave $slave : (List<SlaveRules.Slave>) $slaves) {
                String filename = Strings.concat(new StringBuilder().append($slave.name).append('_'), $slave.suffix, "_rule");
                ReportCallback callback = new ReportCallback($slave, registry);
                File cached = new File(CacheDirectory.getDir(), filename);
                String url = $slave.url;
                // A cached rule file is reused without downloading again. With no url, the
                // callback gets the cached path even if that file does not exist.
                if (url != null && !cached.exists()) {
                    new FileDownloadTask(url, cached, callback).execute(new String[0]);
                    continue;
                }
                callback.loadFile(cached);
            }
        }
    }

    @Override
    public final void b(SentryOptions options) {
        ObjectRef env = (ObjectRef) this.captured;
        // Throws ClassCastException unless the options are Android options.
        SentryOptions androidOptions = (SentryAndroidOptions) options;
        int stable = MainActivity.$stable;
        Intrinsics.checkNotNullParameter(env, "$env");
        Intrinsics.checkNotNullParameter(androidOptions, "options");
        androidOptions.setEnvironment((String) env.element);
    }

    @Override
    public final void c(s1_2 transaction) {
        ObjectRef transactionRef = (ObjectRef) this.captured;
        Intrinsics.checkNotNullParameter(transactionRef, "$transaction");
        Intrinsics.checkNotNullParameter(transaction, "it");
        transactionRef.element = transaction.b;
    }

    public final void accept(Object value) {
        io.sentry.android.core.d_2 this$0 = (io.sentry.android.core.d_2) this.captured;
        io.sentry.transport.b_2.b_3 sender = (io.sentry.transport.b_2.b_3) this$0.p;
        f2_2 sentryId = (f2_2) this$0.q;
        // Records a network-error client report for this id.
        sender.this$0.q.getClientReportRecorder().f(io.sentry.clientreport.d_2.NETWORK_ERROR, sentryId);
    }

    @Override
    public final Object e() {
        return ((t0_2) this.captured).E();
    }

    @Override
    public final double invoke(double $x) {
        TransferParameters curve = (TransferParameters) this.captured;
        // Power branch at or above e·d, linear below it. Example: a=2, b=1, c=0, d=10, e=0.01
        // gives a threshold of 0.1; 0.25 maps to 0.5 and 0.05 maps to 0.005.
        return $x >= curve.e * curve.d ? (Math.pow($x, 1.0 / curve.a) - curve.c) / curve.b : $x / curve.d;
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        BaseApplication this$0 = (BaseApplication) this.captured;
        int $i$f$PurchasesUpdatedListener = BaseApplication.$stable;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int code = billingResult.a;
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
                    Logger.error("PurchasesUpdatedListener", "Error: " + billingResult.b);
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
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    String token = purchase.b();
                    if (token == null) {
                        // Throwing here also abandons the remaining purchases in the list.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeParams params = new AcknowledgeParams();
                    params.purchaseToken = token;
                    AdsManager billingClient = this$0.getBillingClient();
                    AcknowledgeListener acknowledgeListener = new AcknowledgeListener();
                    com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) billingClient;
                    // Each failed precondition reports its result and moves on to the next
                    // purchase instead of stopping.
                    if (!client.a()) {
                        BillingLogger billingLogger = client.f;
                        BillingResult disconnected = com.android.billingclient.api.e_2.l;
                        billingLogger.log(LifecycleUtils.createEvent(2, 3, disconnected));
                        AcknowledgeListener.onResult(disconnected);
                        continue;
                    }
                    // A token that is not null can still be empty.
                    if (TextUtils.isEmpty(params.purchaseToken)) {
                        zzb.zzj("BillingClient", "Please provide a valid purchase token.");
                        BillingLogger billingLogger = client.f;
                        BillingResult invalidToken = com.android.billingclient.api.e_2.i;
                        billingLogger.log(LifecycleUtils.createEvent(26, 3, invalidToken));
                        AcknowledgeListener.onResult(invalidToken);
                        continue;
                    }
                    if (!client.l) {
                        BillingLogger billingLogger = client.f;
                        BillingResult unsupported = com.android.billingclient.api.e_2.b;
                        billingLogger.log(LifecycleUtils.createEvent(27, 3, unsupported));
                        AcknowledgeListener.onResult(unsupported);
                        continue;
                    }
                    // The acknowledgement runs with a 30 000 ms limit and AcknowledgeTimeout as
                    // its timeout handler. A null return means the call was never scheduled, so
                    // the client's current result is reported instead.
                    if (client.j(new AcknowledgeCall(client, params, acknowledgeListener), 30000L, new AcknowledgeTimeout(client, acknowledgeListener), client.f()) == null) {
                        BillingResult failure = client.h();
                        client.f.log(LifecycleUtils.createEvent(25, 3, failure));
                        AcknowledgeListener.onResult(failure);
                    }
                }
            }
        }
    }

    @Override
    public final void onInfoWindowLongClick(Marker $this$onInfoWindowLongClick) {
        MapNodeOwner this$0 = (MapNodeOwner) this.captured;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($this$onInfoWindowLongClick, "marker");
        Function1 onInfoWindowLongClickHandler = null;
        // A matching marker node stops the search and wins, even if its handler is null. Without
        // one, the last LongClickNode in the list supplies the handler.
        for (KotlinType feature : (ArrayList<KotlinType>) this$0.nodes) {
            if (feature instanceof BlogConstants) {
                BlogConstants markerNode = (BlogConstants) feature;
                if (Intrinsics.areEqual(markerNode.marker, $this$onInfoWindowLongClick)) {
                    onInfoWindowLongClickHandler = markerNode.onInfoWindowLongClick;
                    break;
                }
            }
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
        // The callback's return value goes straight back to the map; true tells it the click was
        // handled.
        return ((Boolean) ((Function0) this$0.callbacks.onMyLocationButtonClick.getValue()).invoke()).booleanValue();
    }

    @Override
    public final void onSuccess(Object translatedText) {
        Function1 translation = (Function1) this.captured;
        String text = (String) translatedText;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        // A null translation throws here instead of reaching the callback.
        Intrinsics.checkNotNullExpressionValue(text, "translatedText");
        translation.invoke(text);
    }

    @Override
    public final Object then(Task task) {
        TranslationFragment this$0 = (TranslationFragment) this.captured;
        // Throws if there is no fragment.
        this$0.getClass();
        if (task.isSuccessful()) {
            QueuedReport report = (QueuedReport) task.getResult();
            Logger.debug("FirebaseCrashlytics", "Crashlytics report successfully enqueued to DataTransport: " + report.getId());
            File reportFile = report.getFile();
            // A file that can't be deleted is only warned about; the report still counts as
            // enqueued.
            if (reportFile.delete()) {
                Logger.debug("FirebaseCrashlytics", "Deleted report file: " + reportFile.getPath());
            } else {
                Logger.warn("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            return Boolean.TRUE;
        }
        Logger.warn("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        // On failure the report file is left in place.
        return Boolean.FALSE;
    }
}
