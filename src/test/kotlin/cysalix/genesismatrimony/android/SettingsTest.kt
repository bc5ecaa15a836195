package cysalix.genesismatrimony.android

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.checkout.AboutFragment
import app.checkout.AppearanceFragment
import app.checkout.ConsentFormFragment
import app.checkout.LanguageFragment
import app.checkout.SettingsBottomSheet
import app.checkout.SettingsFragment
import app.checkout.WebViewFragment
import app.theme.AppTheme
import app.theme2.AppConfig
import app.util.HtmlUtils
import com.google.gson.JsonObject
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/** Settings: its rows, language and appearance through the restart screen, the confirm sheets, the consent form. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() {
        server.stop()
        // The chosen theme and language live in app-wide objects that outlast a test.
        AppConfig.themeMode = AppTheme.ThemeMode.LIGHT
        AppTheme.setTheme(AppTheme.ThemeMode.LIGHT)
        HtmlUtils.languageCode = ""
    }

    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
    private fun prefs() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private fun theme() = server.data().getAsJsonObject("config").getAsJsonObject("theme")
    private fun generalSettings() = theme().getAsJsonObject("app_settings").getAsJsonObject("general_settings")
    private fun addOn(name: String): JsonObject = theme().getAsJsonObject("subscription_add_ons").getAsJsonObject(name)

    /** Every Compose semantics node on the activity's screen. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun node(n: SemanticsNode) { out += n; n.children.forEach { node(it) } }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Taps the Compose node showing [text] (or its nearest clickable parent). */
    private fun tap(activity: Activity, text: String) {
        var n: SemanticsNode? = nodes(activity).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        } ?: throw AssertionError("no '$text' in ${AppStart.texts(activity)}")
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun shown(activity: Activity): Fragment? = (activity as androidx.fragment.app.FragmentActivity)
        .supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it !is SettingsBottomSheet }

    private fun sheet(home: Activity) = (home as androidx.fragment.app.FragmentActivity).supportFragmentManager
        .fragments.filterIsInstance<SettingsBottomSheet>().singleOrNull()

    /** Presses the sheet's button labelled [label]. */
    private fun press(sheet: SettingsBottomSheet, label: String) {
        fun find(v: View): Button? = when {
            v is Button && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(sheet.requireView()) ?: throw AssertionError("no button '$label'")).performClick()
        settle()
    }

    /** Home, then the bottom menu's Settings item (store.json's fifth app_bottom_menu entry). */
    private fun openSettings(): HomeActivity {
        val home = AppStart.launch(server) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(4).performClick()
        settle()
        assertTrue(shown(home) is SettingsFragment)
        return home
    }

    @Test fun aboutAndTermsRowsOpenTheirScreens() {
        val home = openSettings()
        tap(home, "Version 2.1.22")
        assertTrue("shown: ${shown(home)}", shown(home) is AboutFragment)
        assertTrue(AppStart.texts(home).containsAll(listOf("About", "Genesis Matrimony")))
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        tap(home, "Terms and conditions")
        val web = shown(home)
        assertTrue("shown: $web", web is WebViewFragment)
        assertEquals(server.baseUrl() + "/page/terms-and-conditions", web!!.requireArguments().getString("url"))
    }

    @Test fun offlineModeSwitchSavesTheSetting() {
        generalSettings().addProperty("enable_offline_mode", 1)
        val home = openSettings()
        val switch = nodes(home).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        // Never set, offline mode counts as on; the switch turns it off.
        assertEquals(androidx.compose.ui.state.ToggleableState.On, switch.config[SemanticsProperties.ToggleableState])
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals("false", prefs().getString("offline_mode", ""))
        assertFalse(AppConfig.isOfflineMode(home))
    }

    @Test fun languageChoiceRestartsThroughTheRestartScreenToHome() {
        addOn("language_support_feature").addProperty("status", 1)
        generalSettings().addProperty("enable_language_selection", 1)
        val home = openSettings()
        tap(home, "Language")
        assertTrue("shown: ${shown(home)}", shown(home) is LanguageFragment)
        tap(home, "Catalan")
        val sheet = sheet(home)!!
        assertEquals("language", sheet.screen)
        press(sheet, home.getString(R.string.yes))
        assertEquals("Catalan", prefs().getString("language", ""))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(AnimationActivity::class.java.name, restart.component!!.className)
        val screen = Robolectric.buildActivity(AnimationActivity::class.java, restart).setup().get()
        // The translation model comes at once (stand-in), the language is saved, and the app starts again.
        val again = AppStart.settle(screen)
        assertTrue("now: $again", again is HomeActivity)
        assertEquals("ca", prefs().getString("selected_language_code", ""))
        assertEquals("Catalan", prefs().getString("selected_language_name", ""))
        assertEquals("ca", HtmlUtils.languageCode)
    }

    /** Mean brightness (0-255) of the screen, saved as [name] in target/screens/. */
    private fun brightness(activity: Activity, name: String): Int {
        val png = File("target/screens/$name")
        AppStart.screenshot(activity, png)
        val bmp = javax.imageio.ImageIO.read(png)
        var sum = 0L
        for (y in 0 until bmp.height) for (x in 0 until bmp.width) {
            val px = bmp.getRGB(x, y)
            sum += ((px shr 16 and 255) + (px shr 8 and 255) + (px and 255)) / 3
        }
        return (sum / (bmp.width.toLong() * bmp.height)).toInt()
    }

    @Test fun darkAppearanceRestartsInDarkColours() {
        val home = AppStart.launch(server) as HomeActivity
        // Nothing in the app opens the appearance screen; it is shown as the app shows its screens.
        home.showFragment(AppearanceFragment(), true)
        settle()
        val light = brightness(home, "appearance-light.png")
        tap(home, "Dark")
        assertEquals("Dark", prefs().getString("api_theme", ""))
        assertTrue(home.isFinishing)
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(AnimationActivity::class.java.name, restart.component!!.className)
        val screen = Robolectric.buildActivity(AnimationActivity::class.java, restart).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(AppStart.texts(screen).contains(home.getString(R.string.app_name)))
        // The restart screen's animation runs on real time before it goes on.
        var again = AppStart.settle(screen)
        repeat(10) { if (again !is HomeActivity) { Thread.sleep(300); again = AppStart.settle(again, 3000) } }
        assertTrue("now: $again", again is HomeActivity)
        // Home again, in the dark theme: the appearance screen now draws with the dark colours.
        (again as HomeActivity).showFragment(AppearanceFragment(), true)
        settle()
        val dark = brightness(again, "appearance-dark.png")
        assertTrue("light $light, dark $dark", dark < light - 60)
    }

    @Test fun exitSheetAnswersBothWays() {
        generalSettings().addProperty("enable_prompt_on_exit", 1)
        server.data().getAsJsonArray("dashboard").removeAll { it.asJsonObject.getAsJsonObject("style")?.get("view_type")?.asString == "web_view" }
        val home = AppStart.launch(server) as HomeActivity
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        press(sheet(home)!!, home.getString(R.string.no_))
        assertNull(sheet(home))
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        press(sheet(home)!!, home.getString(R.string.yes))
        assertTrue(home.isFinishing)
    }

    @Test fun languageSheetCancelKeepsTheLanguage() {
        addOn("language_support_feature").addProperty("status", 1)
        generalSettings().addProperty("enable_language_selection", 1)
        val home = openSettings()
        tap(home, "Language")
        val before = prefs().getString("language", "")
        tap(home, "Catalan")
        assertTrue(AppStart.texts(home).none { it.contains("exit") })
        press(sheet(home)!!, home.getString(R.string.cancel))
        assertNull(sheet(home))
        assertEquals(before, prefs().getString("language", ""))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun aSavedLanguageNoLongerOfferedStartsInEnglish() {
        addOn("language_support_feature").addProperty("status", 1)
        prefs().edit().putString("selected_language_name", "Old Norse").apply()
        val home = AppStart.launch(server)
        assertTrue("now: $home", home is HomeActivity)
        assertEquals("en", prefs().getString("local", ""))
    }

    @Test fun permissionSheetOnXiaomiAnswersBothWays() {
        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi")
        // MIUI's "start in background" app op (10021) is not allowed.
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java))
            .setMode(10021, android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        val home = AppStart.launch(server) as HomeActivity
        val first = sheet(home)!!
        assertEquals("settings", first.screen)
        press(first, home.getString(R.string.cancel))
        assertNull(sheet(home))
        assertNull(shadowOf(app).nextStartedActivity)
        // The next start asks again; this time the user goes to MIUI's permission editor.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        press(sheet(again)!!, again.getString(R.string.settings))
        val editor = shadowOf(app).nextStartedActivity
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.action)
        assertEquals(app.packageName, editor.getStringExtra("extra_pkgname"))
    }

    @Test fun deleteSheetCancelKeepsTheAccount() {
        // A session as a finished login leaves it.
        fun http(route: String, body: String?, auth: String? = null): org.json.JSONObject {
            val c = java.net.URL(server.baseUrl() + "/api/v1/" + route).openConnection() as java.net.HttpURLConnection
            c.requestMethod = if (body == null) "GET" else "POST"
            c.setRequestProperty("Content-Type", "application/json")
            auth?.let { c.setRequestProperty("Authorization", it) }
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return org.json.JSONObject(c.inputStream.bufferedReader().readText())
        }
        val login = http("login", """{"username":"jane@example.com","password":"secret123","login_type":"0"}""")
        val auth = login.getString("token_type") + " " + login.getString("access_token")
        prefs().edit().putBoolean("isLoggedIn", true).putString("login_data", login.toString())
            .putString("user_profile_data", http("get-user-profile", null, auth).toString()).commit()
        val home = AppStart.launch(server) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(3).performClick()
        settle()
        tap(home, home.getString(R.string._deleteAccount))
        val sheet = sheet(home)!!
        assertEquals("delete", sheet.screen)
        press(sheet, home.getString(R.string.cancel))
        Thread.sleep(500)
        settle()
        assertNull(sheet(home))
        assertTrue(server.data().getAsJsonArray("customers").any { it.asJsonObject.get("email").asString == "jane@example.com" })
        assertTrue(prefs().getBoolean("isLoggedIn", false))
    }

    @Test fun consentFormAtStartThenHome() {
        addOn("consent_form_feature").addProperty("status", 1)
        addOn("consent_form_feature").getAsJsonObject("data").addProperty("form_bool", 1)
        val start = AppStart.launch(server)
        assertTrue("now: $start", start is MainActivity)
        assertTrue((start as MainActivity).supportFragmentManager.findFragmentById(R.id.container) is ConsentFormFragment)
        tap(start, start.getString(R.string.consent_form_agree))
        assertTrue(prefs().getBoolean("consentData", false))
        assertTrue(AppStart.settle(start) is HomeActivity)
    }
}
