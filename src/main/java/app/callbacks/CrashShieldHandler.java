/*
 * Bundles several single-method callbacks in one object: a database cursor check, a text-selection
 * adjustment, a JSON value parser and a Facebook SDK feature callback. The int given to the
 * constructor is kept in kind, and only onCompleted reads it, choosing between setting one SDK
 * flag and turning on crash instrumentation. The other methods behave the same for every kind.
 */
package app.callbacks;

import android.database.Cursor;
import android.util.JsonReader;

import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.SelectableInfo;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt;
import androidx.compose.foundation.text.selection.SelectionLayout;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;
import com.google.android.datatransport.Encoding;

import java.io.IOException;

import persistence.EventStore;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

public final class CrashShieldHandler
implements
SelectionAdjustment,
FeatureManager.Callback,
EventStore.Function,
CrashlyticsReportJsonTransform.ObjectParser {
    /**
     * Selects the onCompleted branch: 1 for the prefetching flag, any other value for crash
     * instrumentation.
     */
    public final int kind;

    public CrashShieldHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        Cursor cursor = (Cursor)object;
        Encoding encoding = EventStore.ENCODING;
        // Yields a Boolean that is true when the query returned at least one row, without moving
        // the cursor.
        return cursor.getCount() > 0;
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        SelectableInfo info = layout.getStartInfo();
        SelectableInfo endInfo = layout.getEndInfo();
        // Anchors come from the raw start handle of the start info and the raw end handle of the
        // end info, and the crossed flag marks a reversed drag. ensureAtLeastOneChar then widens a
        // collapsed result, so equal handle offsets do not leave an empty selection.
        return SelectionAdjustmentKt.ensureAtLeastOneChar(new Selection(info.anchorForOffset(info.getRawStartHandleOffset()), endInfo.anchorForOffset(endInfo.getRawEndHandleOffset()), layout.getCrossStatus() == CrossStatus.CROSSED), layout);
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        // Hands the whole value, whatever its JSON type, to the shared Crashlytics value parser.
        return CrashlyticsReportJsonTransform.parseValue(jsonReader);
    }

    @Override
    public final void onCompleted(boolean bl) {
        switch (this.kind) {
            case 1: {
                // A false result leaves the flag untouched.
                if (bl) {
                    FacebookSdk.hasCustomTabsPrefetching = true;
                } else {
                    FacebookSdk sdk = FacebookSdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    // Installs the crash handler once (sending stored crash reports first when auto
                    // logging is on), chained to the previous default handler.
                    CrashHandler.Companion.enable();
                    FeatureManager featureManager = FeatureManager.INSTANCE;
                    // Crash-shield setup has its own feature gate, checked only after the crash
                    // handler is installed.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        // Turns exception analysis on and sends the stored crash-shield reports
                        // when auto logging is on and data processing is not restricted.
                        ExceptionAnalyzer.enable();
                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.enable();
                    }
                    FeatureManager featureManager2 = FeatureManager.INSTANCE;
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler state = ThreadCheckHandler.INSTANCE;
                    }
                }
                return;
            }
        }
    }
}
