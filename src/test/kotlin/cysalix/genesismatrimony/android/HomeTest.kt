package cysalix.genesismatrimony.android

import android.os.Looper
import app.checkout.CartFragment
import app.checkout.DashboardFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ProfileFragment
import app.checkout.SettingsBottomSheet
import app.checkout.SettingsFragment
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import fragments.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.Duration

/** Start & home: the bottom menu's screens, login as the first screen, the exit sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }

    /** The served general_settings (store.json: config.theme.app_settings.general_settings). */
    private fun generalSettings() = server.data().getAsJsonObject("config").getAsJsonObject("theme")
        .getAsJsonObject("app_settings").getAsJsonObject("general_settings")

    @Test fun eachBottomMenuItemOpensItsScreen() {
        val home = AppStart.launch(server) as HomeActivity
        val bar = home.findViewById<AMSBottomBar>(R.id.bottom_bar)
        // store.json's app_bottom_menu, in order: home, taxonomy product_cat, cart, profile, settings.
        val expected = listOf(DashboardFragment::class.java, ProductCategoryFragment::class.java,
            CartFragment::class.java, ProfileFragment::class.java, SettingsFragment::class.java)
        for (i in expected.indices.reversed()) {
            bar.getChildAt(i).performClick()
            settle()
            val shown = home.currentFragment
            assertTrue("item $i shows $shown", expected[i].isInstance(shown))
            assertTrue("item $i: $shown added and visible", shown!!.isAdded && !shown.isHidden)
            assertEquals(i, bar.selectedPosition)
        }
    }

    @Test fun loginFirstStartOpensLogin() {
        generalSettings().addProperty("is_login_first_screen", 1)
        val activity = AppStart.launch(server)
        assertTrue("started: $activity", activity is MainActivity)
        val shown = (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("shown: $shown", shown is LoginFragment)
    }

    @Test fun backOnHomeOpensTheExitSheet() {
        generalSettings().addProperty("enable_prompt_on_exit", 1)
        // Without the dashboard's web_view section: its embedded WebViewFragment takes the first back press.
        server.data().getAsJsonArray("dashboard").removeAll { it.asJsonObject.getAsJsonObject("style")?.get("view_type")?.asString == "web_view" }
        val home = AppStart.launch(server) as HomeActivity
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().singleOrNull()
        assertEquals("exit", sheet?.arguments?.getString("bottom_sheet_screen"))
        assertTrue(!home.isFinishing)
    }
}
