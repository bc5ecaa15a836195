package cysalix.genesismatrimony.android

import android.provider.Settings
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The manifest's BaseApplication on the emulated phone. Robolectric picks this class up by its name
 * (Test + the manifest's Application) for every test. A phone always has an ANDROID_ID, which
 * Robolectric's device leaves unset, so the device's id is set before the app reads it; and its
 * screen draws a frame every 16 ms (Robolectric's default of 1 ms lets the app's endless shimmer
 * animations fill every step of the looper).
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4f60")
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        super.onCreate()
    }
}
