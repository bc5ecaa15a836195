package app.callbacks;

import analysis.ExceptionAnalyzer;

import android.database.Cursor;
import android.util.JsonReader;

import androidx.fragment.app.InstrumentUtility;

import crash.CrashHandler;

import crashshield.CrashShieldManager;

import instrument.CrashShieldReport;
import instrument.CrashShieldReportCallback;
import instrument.CrashShieldReportFilter;

import internal.FeatureManager;
import internal.Utility;
import internal.Validate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import persistence.EventStore;

import reportjson.ReportJsonTransform;

import sdk.GraphRequest;
import sdk.GraphRequestAsyncTask;
import sdk.GraphRequestBatch;
import sdk.Sdk;
import sdk.UserSettingsManager;

import threadcheck.ThreadCheckHandler;

import transport.Encoding;

public final class CrashShieldHandler
implements
AMSPostListValue,
FeatureManager.Callback,
EventStore.Function,
ReportJsonTransform.ObjectParser {
    public final int kind;

    public CrashShieldHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        Cursor cursor = (Cursor)object;
        Encoding encoding = EventStore.ENCODING;
        // True when the cursor has at least one row; an empty result gives false.
        return cursor.getCount() > 0;
    }

    @Override
    public final AppLogger createRecord(SelectionLayout layout) {
        SelectableInfo info = layout.info;
        // Unlike the plain record, this one is widened so the selection covers at least one
        // character.
        return SelectionAdjustments.ensureAtLeastOneChar(new AppLogger(info.anchorAt(info.rawStartOffset), info.anchorAt(info.rawEndOffset), layout.crossStatus() == 1), layout);
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        return ReportJsonTransform.readElement(jsonReader);
    }

    @Override
    public final void setEnabled(boolean bl) {
        switch (this.kind) {
            case 1: {
                if (bl) {
                    Sdk.customTabsPrefetching = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    // The lock makes the check of CrashHandler.instance and its install atomic, so
                    // two enable calls cannot install two handlers.
                    synchronized (CrashHandler.LOCK) {
                        Sdk sdk = Sdk.INSTANCE;
                        if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                            CrashHandler.Reports.send();
                        }
                        if (CrashHandler.instance != null) {
                            Logger.warn("q9.c", "Already enabled!");
                        } else {
                            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                            // The previous default handler is passed in, letting the new handler
                            // chain to it; a second call only logs a warning.
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(defaultHandler));
                        }
                    }
                    FeatureManager featureManager = FeatureManager.INSTANCE;
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.enabled = true;
                        if (UserSettingsManager.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                            File reportDir = InstrumentUtility.getInstrumentReportDir();
                            File[] files;
                            if (reportDir == null) {
                                files = new File[0];
                            } else {
                                files = reportDir.listFiles(new CrashShieldReportFilter());
                                // listFiles returns null on an I/O error or when the path is not a
                                // directory, so null is treated as no reports.
                                if (files == null) {
                                    files = new File[0];
                                }
                            }
                            ArrayList arrayList = new ArrayList<>();
                            int length = files.length;
                            int n = 0;
                            while (n < length) {
                                File file = files[n];
                                n++;
                                Intrinsics.checkNotNullParameter(file, "file");
                                CrashShieldReport report = new CrashShieldReport(file);
                                // Invalid report files are skipped and produce no request.
                                if (report.isValid()) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("crash_shield", report.toString());
                                        String tag = GraphRequest.TAG;
                                        String path = String.format("%s/instruments", Arrays.copyOf(new Object[]{Sdk.getApplicationId()}, 1));
                                        Intrinsics.checkNotNullExpressionValue(path, "java.lang.String.format(format, *args)");
                                        arrayList.add(GraphRequest.Factory.newPostRequest(null, path, jsonObject, new CrashShieldReportCallback(report, 0)));
                                    }
                                    catch (JSONException jSONException) {
                                    }
                                }
                            }
                            // No batch is sent when there is nothing to report, since the batch
                            // must not be empty.
                            if (!arrayList.isEmpty()) {
                                GraphRequestBatch batch = new GraphRequestBatch(arrayList);
                                String tag = GraphRequest.TAG;
                                Validate.notEmptyAndContainsNoNulls(batch);
                                new GraphRequestAsyncTask(batch).executeOnExecutor(Sdk.getExecutor(), new Void[0]);
                            }
                        }
                        // The crash shield flag is set even when reports are not sent because auto
                        // logging is off or data processing is restricted.
                        CrashShieldManager.enabled = true;
                    }
                    FeatureManager featureManager2 = FeatureManager.INSTANCE;
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        int state = ThreadCheckHandler.state;
                    }
                }
                return;
            }
        }
    }
}
