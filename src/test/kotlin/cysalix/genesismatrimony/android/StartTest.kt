package cysalix.genesismatrimony.android

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import androidx.test.core.app.ApplicationProvider
import app.checkout.DefaultDataFragment
import app.checkout.SplashFragment
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemProperties
import stubs.server.StubServer
import java.io.File

/** The app's start, as a launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun launcherIntent(): Intent {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test fun launcherShowsMainActivityFirstScreen() {
        val intent = launcherIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        AppStart.pointAt(server)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        activity.supportFragmentManager.executePendingTransactions()
        println("screen: " + AppStart.texts(activity))
        AppStart.screenshot(activity, File("target/screens/start.png"))
        assertNotNull(activity.findViewById<ProgressBar>(R.id.progress_bar))
        val first = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("first fragment: $first", first is SplashFragment)
    }

    @Test fun rootedDeviceIsStopped() {
        ShadowSystemProperties.override("ro.build.tags", "test-keys")
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.container))
    }

    @Test fun offlineStartShowsTheRetryPageAndRetryReachesHome() {
        server.stop()
        AppStart.pointAt(server)
        val activity = AppStart.settle(Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get())
        val shown = (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("shown: $shown", shown is DefaultDataFragment)
        // The server answers again (on a new port, which the run's setting points at); a tap retries.
        server = StubServer.start()
        AppStart.pointAt(server)
        (shown as DefaultDataFragment).binding.parentll.performClick()
        assertTrue(AppStart.settle(activity) is HomeActivity)
    }

    @Test fun startReachesHomeWithTheServedBottomMenu() {
        val activity = AppStart.launch(server)
        val texts = AppStart.texts(activity)
        println("screen: " + texts)
        AppStart.screenshot(activity, File("target/screens/home.png"))
        assertTrue(activity is HomeActivity)
        // The served configuration's store name and bottom menu (store.json: app_bottom_menu).
        assertTrue(texts.containsAll(listOf("Stand-in Shop", "Home", "Categories", "Cart", "Profile", "Settings")))
    }

    @Test fun cachedConfigurationIsReusedUntilTheInitTimestampChanges() {
        assertTrue(AppStart.texts(AppStart.launch(server)).contains("Stand-in Shop"))
        val config = server.data().getAsJsonObject("config")
        config.getAsJsonObject("theme").getAsJsonObject("base_style").addProperty("header_app_name", "Renamed Shop")
        // Same init timestamp: the next start keeps the configuration it saved.
        val cached = AppStart.texts(AppStart.launch(server))
        assertTrue(cached.toString(), cached.contains("Stand-in Shop") && !cached.contains("Renamed Shop"))
        // A new timestamp: the start loads the configuration again.
        config.addProperty("init_updated_at", "2025-01-01 00:00:00")
        assertTrue(AppStart.texts(AppStart.launch(server)).contains("Renamed Shop"))
    }
}
