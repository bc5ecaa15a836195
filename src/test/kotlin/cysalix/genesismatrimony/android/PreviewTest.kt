package cysalix.genesismatrimony.android

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.checkout.GettingStartedFragment
import app.checkout.MultiSiteFragment
import app.checkout.MyAppsFragment
import app.config.AppCredentials
import app.theme2.AppConfig
import app.util.Utils
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.services.LoginService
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.PusherStandIn
import stubs.server.StubServer
import java.net.InetAddress

/** App preview (issue 11): the builder entry without a token, a launch that names the app to preview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewTest {
    private lateinit var server: StubServer
    private var pusher: PusherStandIn? = null
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()
    private fun prefs() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private val locale = java.util.Locale.getDefault()

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() {
        server.stop()
        pusher?.shutdown()
        AppConfig.pusherHost = "ws-mt1.pusher.com"
        AppConfig.pusherPort = 0
        // A preview's credentials live in app-wide state that outlasts a test.
        AppCredentials.clientId = ""
        AppCredentials.clientSecret = ""
        AppCredentials.customCredentialsSet = false
        AppCredentials.adminToken = ""
        AppCredentials.selectedApp = ""
        Utils.isLoaded = false
        ApiData.instance = null
        app.encryptedSharedPrefs.editor.remove("admin_token").commit()
        // The builder entry empties the local database and sets the language: both outlast a test.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        java.util.Locale.setDefault(locale)
    }

    /** Home's hidden "all apps" button, as the builder's account holder taps it. */
    private fun openBuilderEntry(): AuthActivity {
        val home = AppStart.launch(server) as HomeActivity
        home.mBinding.ivAllApps.performClick()
        return AppStart.settle(home) as AuthActivity
    }

    private fun appsShown(view: AMSMyAppsView) = view.getMainListAdapter().snapshot().map { it?.title }

    /** Taps the Compose node that shows [text] (a clickable row merges its texts). */
    private fun tapText(activity: android.app.Activity, text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                n.config.getOrNull(SemanticsActions.OnClick) != null) n
            else n.children.firstNotNullOfOrNull { find(it) }
        fun walk(v: android.view.View): SemanticsNode? =
            (v as? ViewRootForTest)?.let { find(it.semanticsOwner.rootSemanticsNode) }
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        val node = walk(activity.window.decorView)
        assertTrue("no \"$text\" to tap in ${AppStart.texts(activity)}", node != null)
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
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

    @Test fun builderSearchesMyAppsAndPicksOne() {
        // What the builder's login leaves behind: the stand-in's admin token, sealed.
        app.encryptedSharedPrefs.editor.putString("admin_token", "admin-preview-token").commit()
        val auth = openBuilderEntry()
        assertTrue(auth.supportFragmentManager.findFragmentById(R.id.container) is MyAppsFragment)
        val view = auth.findViewById<AMSMyAppsView>(R.id.my_apps_view)
        // The account's WooCommerce apps (store.json admin.apps).
        assertEquals(listOf("Stand-in Shop", "Stand-in Market"), appsShown(view))
        view.searchText.text = "Market"
        view.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.settle(auth, 3000)
        assertEquals(listOf("Stand-in Market"), appsShown(view))
        view.recyclerMyApps.measure(0, 0)
        view.recyclerMyApps.layout(0, 0, 1080, 1920)
        view.recyclerMyApps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val home = AppStart.settle(auth)
        assertTrue("now: $home", home is HomeActivity)
        assertEquals("ck_standin_market", prefs().getString("client_id", ""))
        assertEquals("cs_standin_market", prefs().getString("client_secret", ""))
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("Stand-in Market"))
    }

    @Test fun expiredAdminTokenLogsOut() {
        app.encryptedSharedPrefs.editor.putString("admin_token", "expired-token").commit()
        val home = AppStart.launch(server) as HomeActivity
        home.mBinding.ivAllApps.performClick()
        val after = AppStart.settle(home)
        // The apps request is refused (401): the token is wiped and the app starts again.
        assertFalse(app.encryptedSharedPrefs.sharedPreferences.contains("admin_token"))
        assertEquals("0", prefs().getString("client_id", ""))
        assertTrue("now: $after", after is HomeActivity)
    }

    @Test fun signOutEndsTheBuilderSession() {
        app.encryptedSharedPrefs.editor.putString("admin_token", "admin-preview-token").commit()
        val auth = openBuilderEntry()
        val buttons = ArrayList<android.view.View>()
        auth.findViewById<AMSMyAppsView>(R.id.my_apps_view)
            .findViewsWithText(buttons, "sign out", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        buttons.single().performClick()
        AppStart.settle(auth)
        // The stand-in ends the token's session; the app forgets it and its preview credentials.
        assertEquals("", server.data().getAsJsonObject("admin").get("token").asString)
        assertFalse(app.encryptedSharedPrefs.sharedPreferences.contains("admin_token"))
        assertEquals("0", prefs().getString("client_id", ""))
    }

    @Test fun multisiteStartPicksAStore() {
        server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
            .getAsJsonObject("multisite_support_feature").addProperty("status", 1)
        // The parent store shows the stores' locations: London and Berlin.
        val stores = server.data().getAsJsonObject("config").getAsJsonArray("multisite_connected_stores")
        stores[0].asJsonObject.addProperty("show_locations", 1)
        for ((i, at) in listOf(51.5 to -0.12, 52.52 to 13.4).withIndex()) stores[i].asJsonObject.add("map_coordinates",
            com.google.gson.JsonObject().apply { addProperty("latitude", at.first); addProperty("longitude", at.second) })
        val main = AppStart.launch(server)
        val shown = (main as MainActivity).supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("shown: $shown", shown is MultiSiteFragment)
        // The map (a plain placeholder of the map view) with the stores' markers.
        val onScreen = AppStart.texts(main)
        assertTrue(onScreen.toString(), onScreen.containsAll(listOf("Map", "\u25CF Stand-in Shop, United Kingdom", "\u25CF Stand-in Market, Germany")))
        // The connected stores (store.json config.multisite_connected_stores): none is in the device's country.
        tapText(main, "Stand-in Market")
        val home = AppStart.settle(main)
        assertTrue("now: $home", home is HomeActivity)
        assertEquals("ck_standin_market", prefs().getString("client_id", ""))
        assertTrue(prefs().getBoolean("multiSite", false))
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("Stand-in Market"))
    }

    @Test fun realtimeEventLogsTheBuilderIn() {
        val pusher = PusherStandIn.start(5000).also { this.pusher = it }
        AppConfig.pusherHost = InetAddress.getLoopbackAddress().hostAddress!!
        AppConfig.pusherPort = pusher.port
        // No admin token: getting started, which starts the realtime login.
        val auth = openBuilderEntry()
        val started = shadowOf(app).nextStartedService
        assertEquals(LoginService::class.java.name, started?.component?.className)
        // The system runs the foreground service.
        Robolectric.buildService(LoginService::class.java, started).create().startCommand(0, 1)
        // The builder sends the account's token to the device's channel.
        val channel = "ObvoMex" + Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        assertTrue(pusher.trigger(channel, "App/Events/Senddatatoapp", """{"token":"admin-preview-token"}""", 15000))
        val after = AppStart.settle(auth)
        assertTrue("now: $after", after is AuthActivity && after !== auth)
        assertEquals("admin-preview-token", app.encryptedSharedPrefs.sharedPreferences.getString("admin_token", ""))
        // The token is kept only there, not in the app's log.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("LoginService").none { "admin-preview-token" in it.msg })
        val view = after.findViewById<AMSMyAppsView>(R.id.my_apps_view)
        assertEquals(listOf("Stand-in Shop", "Stand-in Market"), appsShown(view))
    }
}
