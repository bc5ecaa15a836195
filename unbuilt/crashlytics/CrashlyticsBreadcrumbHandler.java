package crashlytics;

import android.util.Log;

public final class CrashlyticsBreadcrumbHandler implements BreadcrumbHandler {
    /**
     * Registration is not supported here; it only logs that the listener could not be registered.
     */
    @Override
    public final void registerHandler(BreadcrumbListener breadcrumbListener) {
        // Level 3 is Log.DEBUG, so nothing is logged unless debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
