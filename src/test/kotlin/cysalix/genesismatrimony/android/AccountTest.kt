package cysalix.genesismatrimony.android

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.ChangePasswordFragment
import app.checkout.EditProfileFragment
import app.checkout.ForgotPasswordFragment
import app.checkout.ProfileFragment
import app.checkout.SettingsBottomSheet
import app.checkout.SimpleWebViewFragment
import app.checkout.WishListFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.login.AMSLoginView
import cysalix.genesismatrimony.android.databinding.ChangePasswordBinding
import cysalix.genesismatrimony.android.databinding.FragmentForgotPasswordBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import cysalix.genesismatrimony.android.base.BaseActivity
import core.FacebookLoginCallback
import fragments.LoginFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Account (issue 8): sign-up and login, social sign-in results, forgot password, terms, profile, edit, password, logout, delete. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle(seconds: Int = 3) {
        // The app's requests run on background threads: real time passes between the looper's steps.
        repeat(4 * seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
    }

    private fun prefs() = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private fun customer(email: String) = server.data().getAsJsonArray("customers").map { it.asJsonObject }
        .firstOrNull { it.get("email").asString.equals(email, true) }

    private fun views(v: View, out: MutableList<View> = ArrayList()): List<View> {
        if (v.visibility != View.VISIBLE) return out
        out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
        return out
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it !is SettingsBottomSheet }

    // ---- the login screen (the base library's login view) as a user fills it

    /** Starts with login as the first screen; returns the activity showing LoginFragment. */
    private fun startAtLogin(): Activity {
        server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("general_settings").addProperty("is_login_first_screen", 1)
        val activity = AppStart.launch(server)
        assertTrue("login shown: ${shown(activity)}", shown(activity) is LoginFragment)
        return activity
    }

    private fun loginView(activity: Activity) = views(activity.window.decorView).filterIsInstance<AMSLoginView>().single()

    private fun button(root: View, label: String) =
        views(root).filterIsInstance<TextView>().lastOrNull { it.text.toString() == label } ?: error("no '$label' in ${views(root).filterIsInstance<TextView>().map { it.text }}")

    /** Types the e-mail, continues to the password step and types the password. */
    private fun fillLogin(activity: Activity, email: String, password: String) {
        val login = loginView(activity)
        views(login).filterIsInstance<EditText>()[0].setText(email)
        button(login, activity.getString(R.string.continue_)).performClick()
        settle(2)
        views(login).filterIsInstance<EditText>()[1].setText(password)
    }

    // ---- a session as a finished login leaves it (prefs isLoggedIn, login_data, user_profile_data)

    private fun http(method: String, route: String, body: String?, auth: String? = null): JSONObject {
        val c = URL(server.baseUrl() + "/api/v1/" + route).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        auth?.let { c.setRequestProperty("Authorization", it) }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun loggedIn(email: String = "jane@example.com", password: String = "secret123") {
        val login = http("POST", "login", JSONObject(mapOf("username" to email, "password" to password, "login_type" to "0")).toString())
        val auth = login.getString("token_type") + " " + login.getString("access_token")
        prefs().edit().putBoolean("isLoggedIn", true).putString("login_data", login.toString())
            .putString("user_profile_data", http("GET", "get-user-profile", null, auth).toString()).commit()
    }

    /** Starts logged in and opens the bottom menu's profile item. */
    private fun openProfile(): HomeActivity {
        val home = AppStart.launch(server) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(3).performClick()
        settle()
        assertTrue("profile shown: ${home.currentFragment}", home.currentFragment is ProfileFragment)
        return home
    }

    // ---- Compose nodes

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun node(n: SemanticsNode) { out += n; n.children.forEach { node(it) } }
        views(activity.window.decorView).filterIsInstance<ViewRootForTest>().forEach { node(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    /** Taps the clickable Compose node that shows [text]. */
    private fun tapCompose(activity: Activity, text: String) {
        val n = nodes(activity).lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
        assertNotNull("a tappable '$text' in ${AppStart.texts(activity)}", n)
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    // ---- jobs

    @Test fun signUpByEmailLogsTheNewUserIn() {
        val activity = startAtLogin()
        fillLogin(activity, "new.user@example.com", "fresh-pass1")
        button(loginView(activity), activity.getString(R.string.new_password)).performClick()
        val home = AppStart.settle(activity, 10000)
        assertNotNull("account stored", customer("new.user@example.com"))
        assertTrue("home after sign-up: $home", home is HomeActivity)
        assertTrue(prefs().getBoolean("isLoggedIn", false))
        assertTrue(prefs().getString("auth_cookies", "")!!.contains("wordpress_logged_in_"))
        assertTrue(prefs().getString("user_profile_data", "")!!.contains("new.user@example.com"))
    }

    @Test fun wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        val activity = startAtLogin()
        fillLogin(activity, "jane@example.com", "not-her-password")
        button(loginView(activity), activity.getString(R.string.continue_)).performClick()
        settle()
        assertEquals("The password you entered for jane@example.com is incorrect.", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("isLoggedIn", false))
        assertTrue(shown(activity) is LoginFragment)
        views(loginView(activity)).filterIsInstance<EditText>()[1].setText("secret123")
        button(loginView(activity), activity.getString(R.string.continue_)).performClick()
        val home = AppStart.settle(activity, 10000)
        assertTrue("home after login: $home", home is HomeActivity)
        assertTrue(prefs().getString("login_data", "")!!.contains("access_token"))
    }

    @Test fun loginIsRefusedWhileTheStoreClosesRegistration() {
        server.data().getAsJsonObject("config").getAsJsonArray("account_settings").map { it.asJsonObject }
            .first { it.get("id").asString == "woocommerce_enable_myaccount_registration" }.addProperty("value", "no")
        val activity = startAtLogin()
        fillLogin(activity, "jane@example.com", "secret123")
        button(loginView(activity), activity.getString(R.string.continue_)).performClick()
        settle()
        assertEquals(activity.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("isLoggedIn", false))
    }

    @Test fun googleSignInResultReachesTheLoginCall() {
        server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("general_settings").addProperty("social_login_google_allowed_bool", 1)
        val activity = startAtLogin()
        // The tap opens Google sign-in, whose result comes back under request code 102.
        button(loginView(activity), "Continue with Google").performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, signIn.intent.component?.className)
        val fragment = shown(activity) as LoginFragment
        val account = GoogleSignInAccount.fromAccount(Account("jane@example.com", "com.google"))
        fragment.onActivityResult(102, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        settle()
        // The stand-in server cannot check Google tokens: its refusal of login_type 2 is shown.
        assertEquals("Social login is not available on this server; use email and password", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("isLoggedIn", false))
    }

    @Test fun facebookProfileResultReachesTheLoginCall() {
        val activity = startAtLogin()
        val token = AccessToken("fb-token", "app-id", "fb-1", null, null, null, null, null, null, null, null)
        val result = LoginResult(token, null, setOf("email"), emptySet())
        FacebookLoginCallback.FacebookProfileCallback(result, activity as BaseActivity)
            .onCompleted(JSONObject(mapOf("id" to "fb-1", "name" to "Jane Doe", "email" to "jane@example.com")), null)
        settle()
        assertEquals("Social login is not available on this server; use email and password", ShadowToast.getTextOfLatestToast())
    }

    @Test fun forgotPasswordAsksTheServerForAReset() {
        val activity = startAtLogin()
        fillLogin(activity, "jane@example.com", "")
        button(loginView(activity), activity.getString(R.string._forgot_password)).performClick()
        settle()
        val fragment = shown(activity)
        assertTrue("shown: $fragment", fragment is ForgotPasswordFragment)
        val binding = (fragment as ForgotPasswordFragment).binding as FragmentForgotPasswordBinding
        binding.etEmail.setText("jane@example.com")
        binding.btnSubmit.performClick()
        settle()
        assertTrue(customer("jane@example.com")!!.has("password_reset_requested"))
        assertEquals("A password reset email has been sent to jane@example.com.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun termsOpenTheConfiguredPage() {
        val activity = startAtLogin()
        val terms = views(loginView(activity)).filterIsInstance<TextView>().first { it.text.contains(activity.getString(R.string.terms_condition)) }
        terms.performClick()
        settle()
        val fragment = shown(activity)
        assertTrue("shown: $fragment", fragment is SimpleWebViewFragment)
        val web = views(fragment!!.requireView()).filterIsInstance<WebView>().single()
        assertEquals(server.baseUrl() + "/page/terms-and-conditions", shadowOf(web).lastLoadedUrl)
    }

    @Test fun profileShowsTheUserAndTheirRows() {
        loggedIn()
        val home = openProfile()
        val texts = AppStart.texts(home)
        for (t in listOf("Jane Doe", "jane@example.com", home.getString(R.string.title_change_password),
                home.getString(R.string.logout), home.getString(R.string._deleteAccount)))
            assertTrue("'$t' in $texts", texts.contains(t))
    }

    @Test fun logoutClearsTheSession() {
        loggedIn()
        val home = openProfile()
        tapCompose(home, home.getString(R.string.logout))
        assertFalse(prefs().getBoolean("isLoggedIn", true))
        assertNull(prefs().getString("login_data", null))
        assertNull(prefs().getString("user_profile_data", null))
    }

    @Test fun editedNameShowsOnTheProfile() {
        loggedIn()
        val home = openProfile()
        tapCompose(home, "Jane Doe")
        assertTrue("shown: ${shown(home)}", shown(home) is EditProfileFragment)
        val first = nodes(home).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        first.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Janet"))
        settle(1)
        tapCompose(home, home.getString(R.string.save))
        assertEquals("Janet", customer("jane@example.com")!!.get("first_name").asString)
        assertTrue("back on profile: ${shown(home)}", shown(home) is ProfileFragment)
        assertTrue(prefs().getString("user_profile_data", "")!!.contains("\"first_name\":\"Janet\""))
        settle(1)
        assertTrue(AppStart.texts(home).toString(), "Janet Doe" in AppStart.texts(home))
    }

    @Test fun changePasswordRefusesAWrongOldOneThenChangesIt() {
        loggedIn()
        val home = openProfile()
        tapCompose(home, home.getString(R.string.title_change_password))
        val fragment = shown(home) as ChangePasswordFragment
        val b = fragment.binding as ChangePasswordBinding
        b.oldPasswordInput.setText("wrong-old")
        b.newPasswordInput.setText("brand-new1")
        b.confirmPasswordInput.setText("brand-new2")
        b.saveButton.performClick()
        assertEquals(home.getString(R.string.did_not_match), b.confirmPasswordLayout.error)
        b.confirmPasswordInput.setText("brand-new1")
        b.saveButton.performClick()
        settle()
        assertEquals("The current password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertEquals("secret123", customer("jane@example.com")!!.get("password").asString)
        b.oldPasswordInput.setText("secret123")
        b.saveButton.performClick()
        settle()
        assertEquals("brand-new1", customer("jane@example.com")!!.get("password").asString)
        // The new password logs in.
        assertTrue(http("POST", "login", JSONObject(mapOf("username" to "jane@example.com", "password" to "brand-new1")).toString()).has("access_token"))
    }

    @Test fun deleteAccountRemovesItFromTheServer() {
        loggedIn()
        val home = openProfile()
        tapCompose(home, home.getString(R.string._deleteAccount))
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().single()
        assertEquals("delete", sheet.arguments?.getString("bottom_sheet_screen"))
        views(sheet.requireView()).filterIsInstance<Button>().first { it.text == "Delete" }.performClick()
        settle()
        assertNull("account deleted", customer("jane@example.com"))
        assertFalse(prefs().getBoolean("isLoggedIn", true))
    }

    @Test fun wishlistItemsAddToCartPutsItInTheCart() {
        // The store's v2 API is on: the profile offers the wishlist only then, read from the saved configuration at the next start.
        server.data().getAsJsonObject("config").addProperty("api_v2_status", 1)
        AppStart.launch(server)
        loggedIn()
        val home = openProfile()
        // The profile's wishlist row (its text sits inside the clickable row).
        var row = nodes(home).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Wishlist" } }
        while (row != null && row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
        assertNotNull("a tappable 'Wishlist' in ${AppStart.texts(home)}", row)
        row!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        val wish = shown(home) as WishListFragment
        // Jane's wishlist holds Canvas Tote Bag (13); its card's add-to-cart button is the clickable that holds only
        // its plus icon (the heart's icon is clickable itself). Wait for the card to be drawn, then tap it.
        var add: SemanticsNode? = null
        repeat(30) {
            if (add == null) {
                home.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                home.window.decorView.layout(0, 0, 1080, 1920)
                settle(1)
                add = views(wish.requireView()).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
                    .firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.size == 1 &&
                        n.children[0].config.getOrNull(SemanticsProperties.Role) == Role.Image &&
                        n.children[0].config.getOrNull(SemanticsActions.OnClick) == null }
            }
        }
        assertEquals(listOf("Canvas Tote Bag"), wish.binding.amsProductListComposeView.pagingItems!!.itemSnapshotList.items.map { it.appId })
        assertNotNull("the card's add-to-cart button in ${AppStart.texts(home)}", add)
        add!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(listOf(13 to "1"), ApiData.getCartProducts(home).map { it.id to it.quantity })
        assertTrue("the cart badge shows 1", views(home.window.decorView).filterIsInstance<TextView>().any { it.text.toString() == "1" })
    }
}
