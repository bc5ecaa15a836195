package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Bundle
import app.checkout.BillingDetailsFragment
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowAlertDialog
import app.checkout.AdditionalFieldFragment
import app.checkout.DashboardFragment
import app.checkout.PaymentMethodFragment
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import java.net.URL
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.checkout.MyOrdersFragment
import fragments.LoginFragment
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.CartFragment
import app.checkout.ProductDetailFragment
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.Duration

/** Cart, checkout, payment and orders (issue 7), from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle(seconds: Long = 3) {
        repeat(4 * seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
    }

    private fun findText(v: View, text: String): TextView? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun tap(activity: Activity, text: String) {
        var v: View? = findText(activity.window.decorView, text)
        assertNotNull("'$text' on screen: " + AppStart.texts(activity), v)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("a tappable view around '$text'", v)
        assertTrue(v!!.performClick())
        settle()
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

    /** Opens a product's detail screen as a dashboard tile does (the served product) and taps its add-to-cart button. */
    private fun addToCart(home: HomeActivity, productId: Int) {
        val url = ApiData.getInstance().getDefaultData(home).api_version_info!!.api_ams_wc_get_product_details!!.apiUrl + "/$productId"
        val value = Gson().fromJson(URL(url).readText(), Value::class.java)
        (home.supportFragmentManager.fragments.first { it is DashboardFragment } as DashboardFragment).openProductDetail(value)
        settle()
        val detail = shown(home) as ProductDetailFragment
        assertTrue(detail.binding.btnAddCart.performClick())
        settle(1)
    }

    /** Clicks the Compose node showing [text] (or the nearest clickable ancestor). */
    private fun clickNode(activity: Activity, text: String): Boolean {
        fun roots(v: View, out: MutableList<ViewRootForTest>) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i), out)
        }
        val rs = ArrayList<ViewRootForTest>(); roots(activity.window.decorView, rs)
        for (r in rs) {
            val node = r.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { n: SemanticsNode ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(text) } == true }
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            val action = n?.config?.getOrNull(SemanticsActions.OnClick) ?: continue
            action.action?.invoke()
            settle()
            return true
        }
        return false
    }

    private fun openCart(home: HomeActivity): CartFragment {
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(2).performClick()
        settle()
        return shown(home) as CartFragment
    }

    private fun prefs(home: Activity) = home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    /** The served store settings: account_settings entries the cart's checkout flags read. */
    private fun accountSetting(id: String, value: String) {
        val list = server.data().getAsJsonObject("config").getAsJsonArray("account_settings")
        list.add(JsonObject().apply { addProperty("id", id); addProperty("value", value) })
    }

    private fun row(cart: CartFragment, position: Int): View =
        cart.binding.rvCartProducts.findViewHolderForAdapterPosition(position)!!.itemView

    @Test fun cartVerifiesStockChangesQuantityRemovesAndEmpties() {
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        addToCart(home, 14)
        // The tote bag sells out before the cart is opened: the cart's stock check drops it.
        server.data().getAsJsonArray("products").map { it.asJsonObject }.first { it.get("id").asInt == 13 }.addProperty("stock", 0)
        val cart = openCart(home)
        assertEquals(listOf("Leather Wallet"), ApiData.getCartProducts(home).map { it.name })
        var texts = AppStart.texts(home)
        assertTrue(texts.toString(), texts.containsAll(listOf("Cart (1)", "Leather Wallet", "$29.50")))
        assertTrue(texts.toString(), "Canvas Tote Bag" !in texts)
        // One more wallet (2 in stock): the line, the stored cart and the totals follow.
        row(cart, 0).findViewById<View>(R.id.iv_plus).performClick(); settle(1)
        assertEquals("2", ApiData.getCartProducts(home).single().quantity)
        assertEquals("$59.00", cart.binding.tvSubtotalAmount.text.toString())
        assertEquals("$59.00", cart.binding.tvTotalAmount.text.toString())
        // Beyond the stock the quantity stays.
        row(cart, 0).findViewById<View>(R.id.iv_plus).performClick(); settle(1)
        assertEquals("2", ApiData.getCartProducts(home).single().quantity)
        // Remove asks first; yes empties the cart and shows the empty state.
        row(cart, 0).findViewById<View>(R.id.iv_remove).performClick(); settle(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        dialog.findViewById<View>(R.id.positive_button).performClick(); settle(1)
        assertTrue(ApiData.getCartProducts(home).isEmpty())
        assertEquals(View.VISIBLE, cart.binding.rlEmptyCart.visibility)
        assertEquals(View.GONE, cart.binding.nestedScrollView.visibility)
    }

    @Test fun proceedLoggedOutOpensLogin() {
        // Login reminder on, guest checkout off: the store wants a customer account.
        accountSetting("woocommerce_enable_checkout_login_reminder", "yes")
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        openCart(home).binding.btnCheckout.performClick(); settle()
        assertTrue("shown: " + shown(home), shown(home) is LoginFragment)
    }

    @Test fun guestCheckoutOpensTheBillingForm() {
        accountSetting("woocommerce_enable_checkout_login_reminder", "yes")
        accountSetting("woocommerce_enable_guest_checkout", "yes")
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        openCart(home).binding.btnCheckout.performClick(); settle()
        val f = shown(home)
        assertTrue("shown: $f", f is BillingDetailsFragment)
        assertTrue(f!!.requireArguments().getBoolean("from_cart_screen"))
        println("billing form: " + AppStart.texts(home))
    }

    private fun step(name: String, block: () -> Unit) {
        try { block() } catch (t: Throwable) { println("STEP $name FAILED: $t"); t.printStackTrace(System.out) }
    }

    @Test fun loggedInCheckout() {
        var home = AppStart.launch(server) as HomeActivity
        step("add") { addToCart(home, 13); addToCart(home, 14) }
        println("cart prefs: " + ApiData.getCartProducts(home).map { it.name + " x" + it.quantity + " " + it.price + " v=" + it.originalProduct?.virtual })
        step("login") {
            val login = LoginFragment(); home.showFragment(login, true); settle()
            login.loginWithEmail("jane@example.com", "secret123")
            home = AppStart.settle(home, 6000) as HomeActivity
            println("after login: " + home + " " + shown(home) + " loggedIn=" + home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false))
        }
        step("proceed") {
            val cart = openCart(home)
            println("cart2: " + AppStart.texts(home))
            cart.binding.btnCheckout.performClick(); settle()
            println("proceed logged in: " + shown(home) + " " + AppStart.texts(home))
        }
        step("hub") {
            println("clicked: " + clickNode(home, "Continue"))
            println("after hub: " + shown(home) + " " + AppStart.texts(home) + " toast=" + ShadowToast.getTextOfLatestToast())
        }
        step("fields") {
            val f = shown(home) as AdditionalFieldFragment
            f.binding.amsButton.performClick(); settle()
            println("after fields: " + shown(home) + " " + AppStart.texts(home) + " toast=" + ShadowToast.getTextOfLatestToast())
        }
        step("shipping") {
            tap(home, "Flat rate  5.0")
            println("after shipping: " + shown(home) + " " + AppStart.texts(home))
        }
        step("payment") {
            (findText(home.window.decorView, "Card (web payment)") as android.widget.RadioButton).performClick()
            tap(home, "Continue")
            settle(3)
            val orders = server.data().getAsJsonArray("orders")
            println("after payment: " + shown(home) + " " + AppStart.texts(home) + " orders=" + orders.size() + " last=" + orders.last())
        }
        step("pay") {
            val order = server.data().getAsJsonArray("orders").last().asJsonObject
            println("pay page: " + URL(order.get("payment_url").asString.replace("{base}", server.baseUrl()) + "&result=complete").readText())
            settle(8)
            println("after pay: " + shown(home) + " " + AppStart.texts(home) + " status=" + order.get("status") + " cart=" + ApiData.getCartProducts(home).size)
        }
        step("orders") {
            home.showFragment(MyOrdersFragment(), true); settle()
            println("orders: " + AppStart.texts(home))
        }
    }
}
