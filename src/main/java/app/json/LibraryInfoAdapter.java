/*
 * Holds callbacks for Compose color spaces, Facebook feature checks, Firebase version extraction
 * and Crashlytics JSON parsing, plus static helpers. parse reads one JSON object into a
 * BuildIdMappingForArch, and invoke linearizes one sRGB component. extract reports the app's
 * minimum SDK level, and onCompleted enables suggested events. The class has no fields, so these
 * calls are independent of each other.
 */
package app.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.JsonReader;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;


import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class LibraryInfoAdapter implements DoubleFunction, FeatureManager.Callback, LibraryVersionComponent.VersionExtractor<Context>, CrashlyticsReportJsonTransform.ObjectParser {

    /**
     * The list's own hashCode gets offset added before multiplying. An empty List hashes to 1, so
     * hashList(emptyList, 0, 31) is 31.
     */
    public static int hashList(List list, int offset, int multiplier) {
        return (list.hashCode() + offset) * multiplier;
    }

    /**
     * A null element fails the check with message as its detail text, before it can be unboxed.
     */
    public static boolean readFlag(List<Boolean> reader, int index, String message) {
        Boolean value = reader.get(index);
        Intrinsics.checkNotNullExpressionValue(value, message);
        return value;
    }

    /**
     * Codes 1 to 3 give NONE, ADDING and REMOVING. Any other value returns the string "null".
     */
    public static String operationName(int operation) {
        if (operation == 1) {
            return "NONE";
        }
        if (operation == 2) {
            return "ADDING";
        }
        if (operation == 3) {
            return "REMOVING";
        }
        return "null";
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // An app with minSdkVersion 21 yields "21". A null ApplicationInfo yields the empty
        // string.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
        // The reader must be at the start of an object. beginObject and endObject bracket the
        // loop, so the reader ends just past this object, ready for the caller.
        jsonReader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // Unknown keys are skipped whole, nested values included, so the reader stays in step.
            // A repeated key keeps its last value.
            switch (name) {
                case "libraryName":
                    libraryName = jsonReader.nextString();
                    if (libraryName == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    continue;
                case "arch":
                    arch = jsonReader.nextString();
                    if (arch == null) {
                        throw new NullPointerException("Null arch");
                    }
                    continue;
                case "buildId":
                    buildId = jsonReader.nextString();
                    if (buildId == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    continue;
                default:
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        // Missing names gather in a fixed order, each with a leading space. With only arch
        // present, the message is "Missing required properties: libraryName buildId".
        String missing = arch == null ? " arch" : "";
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = missing.concat(" buildId");
        }
        if (missing.isEmpty()) {
            return new CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch(arch, libraryName, buildId);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public void onCompleted(boolean enabled) {
        // Only true is acted on. A false result leaves suggested events in whatever state they
        // were in.
        if (enabled) {
            SuggestedEventsManager suggestedEvents = SuggestedEventsManager.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager.class)) {
                try {
                    // Sets the enabled flag, then loads the suggested-events settings.
                    SuggestedEventsManager.enable();
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, SuggestedEventsManager.class);
                }
            }
        }
    }

    // sRGB electro-optical transfer: linearizes an encoded component, keeping its sign
    @Override
    public double invoke(double value) {
        double abs = Math.abs(value);
        // Example: 0.5 is above the threshold, so (0.9478673 × 0.5 + 0.0521327)^2.4 ≈ 0.214. For
        // -0.02, the linear branch gives 0.02 × 0.0774 ≈ 0.00155, and the sign is restored to give
        // -0.00155.
        double pow = abs >= 0.04045d ? Math.pow(0.9478672985781991d * abs + 0.05213270142180095d, 2.4d) : abs * 0.07739938080495357d;
        return Math.copySign(pow, value);
    }
}
