/*
 * Holds a diagnostics callback, a result code and an exception, and passes all three to that
 * callback when run, so the report can be handed to an executor or handler.
 */
package app.background;

import android.content.pm.PackageManager;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallCallbackRunner implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int resultCode;
    public final Object exception;

    public ProfileInstallCallbackRunner(ProfileInstaller.DiagnosticsCallback callback, int resultCode, PackageManager.NameNotFoundException nameNotFoundException) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.exception = nameNotFoundException;
    }

    @Override
    public final void run() {
        // The exception field may be null when the result carries no failure.
        this.callback.onResultReceived(this.resultCode, this.exception);
    }
}
