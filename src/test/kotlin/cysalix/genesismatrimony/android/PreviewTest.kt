package cysalix.genesismatrimony.android

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.checkout.GettingStartedFragment
import app.config.AppCredentials
import cysalix.genesismatrimony.android.ui.activities.AuthActivity
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/** App preview (issue 11): the builder entry without a token, a launch that names the app to preview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()
    private fun prefs() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() {
        server.stop()
        // A preview's credentials live in app-wide state that outlasts a test.
        AppCredentials.clientId = ""
        AppCredentials.clientSecret = ""
        AppCredentials.customCredentialsSet = false
    }

    @Test fun builderEntryWithoutTokenShowsGettingStarted() {
        prefs().edit().putBoolean("isLoggedIn", true).commit()
        val home = AppStart.launch(server) as HomeActivity
        // The hidden "all apps" button on home.
        home.mBinding.ivAllApps.performClick()
        val auth = AppStart.settle(home)
        assertTrue("now: $auth", auth is AuthActivity)
        val shown = (auth as AuthActivity).supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("shown: $shown", shown is GettingStartedFragment)
        // The store user's session is left behind.
        assertFalse(prefs().contains("isLoggedIn"))
    }

    @Test fun launchExtrasPreviewTheChosenApp() {
        AppStart.pointAt(server)
        // The builder starts the app on one of the account's apps (store.json admin.apps).
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("AmsClientID", "ck_standin_blog")
            .putExtra("AmsClientSecret", "cs_standin_blog")
            .putExtra("AMSEnvironment", "local")
        val home = AppStart.settle(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        assertTrue("now: $home", home is HomeActivity)
        assertEquals("ck_standin_blog", prefs().getString("client_id", ""))
        assertEquals("cs_standin_blog", prefs().getString("client_secret", ""))
        val texts = AppStart.texts(home)
        assertTrue(texts.toString(), texts.contains("Stand-in Blog"))
    }
}
