/*
 * Groups a database-failure function, a word-level selection adjustment, a JSON parser for a
 * Crashlytics file entry, a Facebook SDK feature callback and a task continuation in one class.
 * Only onCompleted reads kind: 1 sets an app-switch flag, and any other value turns on error
 * reporting. The parser reads one JSON object field by field and builds a FilesPayload.File only
 * when both required fields appeared.
 */
package app.callbacks;

import android.util.Base64;
import android.util.JsonReader;

import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;

import persistence.EventStore;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

public final class ErrorReportHandler
implements
SelectionAdjustment,
FeatureManager.Callback,
EventStore.Function,
CrashlyticsReportJsonTransform.ObjectParser,
Continuation {
    public final int kind;

    public ErrorReportHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        Throwable throwable = (Throwable)object;
        Encoding encoding = EventStore.ENCODING;
        // Never returns: whatever Throwable it receives becomes the cause of a
        // SynchronizationException about opening the database, so callers see the failure as a
        // synchronization error.
        throw new SynchronizationException("Timed out while trying to open db.", throwable);
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        // Widens the selection to whole words.
        return SelectionAdjustment.Companion.getWord().adjust(layout);
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
        // The reader must be positioned at an object, and endObject at the end needs every field
        // to have been consumed, which the loop ensures by reading or skipping each value.
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        // Fields may come in any order; unknown names are skipped, and a repeated name overwrites
        // the earlier value.
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!name.equals("filename")) {
                if (!name.equals("contents")) {
                    jsonReader.skipValue();
                    continue;
                }
                // Flag 2 is Base64.NO_WRAP, so the string is decoded as one unbroken block;
                // malformed Base64 makes decode throw IllegalArgumentException.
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
        // Names of absent fields are collected into one message; with both absent it reads
        // "Missing required properties: filename contents".
        String missing;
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
        return new CrashlyticsReport.FilesPayload.File(filename, contents);
    }

    @Override
    public final void onCompleted(boolean bl) {
        switch (this.kind) {
            case 1: {
                // A false result leaves ignoreAppSwitchToLoggedOut as it was.
                if (bl) {
                    FacebookSdk.ignoreAppSwitchToLoggedOut = true;
                } else {
                    FacebookSdk sdk = FacebookSdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    // Sends the stored error reports (at most 1000 in one upload, oldest first)
                    // when auto logging is on and data processing is not restricted.
                    com.facebook.internal.instrument.errorreport.ErrorReportHandler.enable();
                }
                return;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        // (FcmBroadcastProcessor's private lock was only touched here.)
        // Always returns 403, whatever the task result.
        return 403;
    }
}
