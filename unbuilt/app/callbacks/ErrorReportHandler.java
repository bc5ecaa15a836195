package app.callbacks;

import android.util.Base64;
import android.util.JsonReader;

import androidx.fragment.app.InstrumentUtility;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import dataencoding.DataEncoder;

import errorreport.ErrorReport;
import errorreport.ErrorReportComparator;
import errorreport.ErrorReportFilter;
import errorreport.ErrorReportSendCallback;

import internal.FeatureManager;
import internal.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import messaging.BroadcastProcessor;

import org.json.JSONArray;

import persistence.EventStore;

import report.ReportFile;

import reportjson.ReportJsonTransform;

import sdk.Sdk;
import sdk.UserSettingsManager;

import synchronization.SynchronizationException;

import transport.Encoding;

public final class ErrorReportHandler
implements
AMSPostListValue,
FeatureManager.Callback,
EventStore.Function,
ReportJsonTransform.ObjectParser,
Continuation {
    public final int kind;

    public ErrorReportHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        Throwable throwable = (Throwable)object;
        Encoding encoding = EventStore.ENCODING;
        // Always throws; the cause passed in is kept as the exception cause.
        throw new SynchronizationException("Timed out while trying to open db.", throwable);
    }

    @Override
    public final AppLogger createRecord(SelectionLayout layout) {
        return SelectionAdjustments.adjustToBoundaries(layout, WordBoundary.INSTANCE);
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!name.equals("filename")) {
                if (!name.equals("contents")) {
                    // Unknown keys are skipped so extra fields in the JSON do not fail the read.
                    jsonReader.skipValue();
                    continue;
                }
                // Flag 2 is Base64.NO_WRAP, so the contents are expected as one unbroken Base64
                // line.
                contents = Base64.decode(jsonReader.nextString(), 2);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
                continue;
            }
            filename = jsonReader.nextString();
            if (filename == null) {
                throw new NullPointerException("Null filename");
            }
        }
        jsonReader.endObject();
        String missing;
        // All missing required fields are gathered into one message, for example "Missing required
        // properties: filename contents" when both are absent.
        if (filename == null) {
            missing = " filename";
        } else {
            missing = "";
        }
        if (contents == null) {
            missing = missing.concat(" contents");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new ReportFile(filename, contents);
    }

    @Override
    public final void setEnabled(boolean bl) {
        switch (this.kind) {
            case 1: {
                if (bl) {
                    Sdk.ignoreAppSwitchToLoggedOut = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    Sdk sdk = Sdk.INSTANCE;
                    // Reports are sent only when auto logging is on and data processing is not
                    // restricted.
                    if (UserSettingsManager.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                        File reportDir = InstrumentUtility.getInstrumentReportDir();
                        int i = 0;
                        File[] files;
                        if (reportDir == null) {
                            files = new File[0];
                        } else {
                            files = reportDir.listFiles(new ErrorReportFilter());
                            Intrinsics.checkNotNullExpressionValue(files, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        }
                        ArrayList arrayList = new ArrayList<>();
                        int length = files.length;
                        int n = 0;
                        while (n < length) {
                            File file = files[n];
                            n++;
                            ErrorReport report = new ErrorReport(file);
                            // A report lacking a message or a timestamp is left out of both the
                            // upload and the list passed to the callback.
                            if (report.errorMessage != null && report.timestamp != null) {
                                arrayList.add(report);
                            }
                        }
                        CollectionsKt.sortWith(arrayList, new ErrorReportComparator(0));
                        JSONArray jsonArray = new JSONArray();
                        // At most 1000 reports, taken in the sorted order, go into one upload; the
                        // callback still receives the full list.
                        for (; i < arrayList.size() && i < 1000; i++) {
                            jsonArray.put(arrayList.get(i));
                        }
                        InstrumentUtility.sendReports("error_reports", jsonArray, new ErrorReportSendCallback(arrayList));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        Object lock = BroadcastProcessor.LOCK;
        // Always returns 403, whatever the task result.
        return 403;
    }
}
