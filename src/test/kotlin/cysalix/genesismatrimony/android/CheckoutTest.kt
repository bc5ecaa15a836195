package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Bundle
import app.checkout.OrderDetailsFragment
import android.widget.RadioButton
import app.checkout.PaymentsFragment
import app.checkout.ShippingAddressFragment
import app.checkout.ShippingMethodFragment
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
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.RadioGroup
import androidx.compose.ui.text.AnnotatedString
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.ShippingDetailsFragment
import org.robolectric.shadows.ShadowDialog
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
import app.checkout.RedeemRewardsFragment
import app.checkout.ApplyCouponFragment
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

    // A fresh process each test: no points redemption or coupons left in Utils by the test before.
    @Before fun setUp() { server = StubServer.start(); app.util.Utils.selectedCurrency = ""; app.util.Utils.coupons.clear() }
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
            while (n != null && (n.config.getOrNull(SemanticsActions.OnClick) == null || SemanticsProperties.Disabled in n.config)) n = n.parent
            val action = n?.config?.getOrNull(SemanticsActions.OnClick) ?: continue
            action.action?.invoke()
            settle()
            return true
        }
        return false
    }

    private fun composeNodes(activity: Activity, merged: Boolean): List<SemanticsNode> {
        fun roots(v: View, out: MutableList<ViewRootForTest>) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i), out)
        }
        val rs = ArrayList<ViewRootForTest>(); roots(activity.window.decorView, rs)
        return rs.flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }
    }

    /** Clicks the clickable node without text (an icon, a checkbox) level with the text [beside]. */
    private fun clickBeside(activity: Activity, beside: String) {
        val nodes = composeNodes(activity, false)
        val label = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == beside } == true }
        val target = nodes.filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config }
            .minBy { Math.abs(it.boundsInRoot.center.y - label.boundsInRoot.center.y) }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types [value] into the Compose text field labelled [label]. */
    private fun type(activity: Activity, label: String, value: String) {
        val field = composeNodes(activity, true).first { n -> SemanticsActions.SetText in n.config &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(label) } == true }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle(1)
    }

    /** Picks [option] from a dropdown field's list as a tap on the list's row does. */
    private fun pick(input: AutoCompleteTextView, option: String) {
        input.showDropDown(); settle(1)
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(input) as ListPopupWindow
        val list = popup.listView!!
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        list.performItemClick(list.getChildAt(i), i, i.toLong()); settle(1)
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

    @Test fun couponFromTheCartIsLookedUpAndApplied() {
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        fun apply(code: String): ApplyCouponFragment {
            assertTrue(openCart(home).binding.cvApplyCoupon.performClick()); settle()
            val coupon = shown(home) as ApplyCouponFragment
            coupon.binding.etCoupon.setText(code)
            assertTrue(coupon.binding.btnApplyCoupon.performClick()); settle()
            return coupon
        }
        // A code the store doesn't know is refused with the app's message.
        assertEquals("Invalid coupon code.", apply("NOPE").binding.tvCouponStatus.text.toString())
        home.onBackPressedDispatcher.onBackPressed(); settle()
        // A known one is applied and the screen goes back to the cart: 10% of the $15.00 tote bag.
        assertEquals("Coupon applied", apply("SAVE10").binding.tvCouponStatus.text.toString())
        val cart = shown(home) as CartFragment
        assertEquals("-$1.50", cart.binding.tvCouponDiscountAmount.text.toString())
        assertEquals(View.VISIBLE, cart.binding.rvAppliedCoupons.visibility)
        // Its cross removes it: the apply-coupon card is back.
        cart.binding.rvAppliedCoupons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_cross).performClick()
        settle(1)
        assertEquals(View.GONE, cart.binding.rvAppliedCoupons.visibility)
        assertEquals(View.VISIBLE, cart.binding.cvApplyCoupon.visibility)
    }

    @Test fun rewardPointsAreRedeemedOnTheCart() {
        var home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        val cart = openCart(home)
        assertTrue(cart.binding.cvRedeemRewards.performClick()); settle()
        val rewards = shown(home) as RedeemRewardsFragment
        // Jane's 500 points at 100 points a dollar: 200 points take $2.00 off.
        rewards.applyPoints("200"); settle()
        assertTrue("shown: " + shown(home), shown(home) is CartFragment)
        assertEquals(View.VISIBLE, cart.binding.tvRewardsAmount.visibility)
        assertEquals("-$2.00", cart.binding.tvRewardsAmount.text.toString())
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
        assertTrue(AppStart.texts(home).containsAll(listOf("Billing", "Address 1:", "United States (US)", "Done")))
    }

    @Test fun loggedInCheckoutPaysOnThePaymentPageAndListsTheOrder() {
        var home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        addToCart(home, 14)
        // Signed in through the app's own login screen.
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
        // Proceed: the address hub with the customer's saved addresses.
        openCart(home).binding.btnCheckout.performClick(); settle()
        assertTrue("shown: " + shown(home), shown(home) is ShippingAddressFragment)
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).containsAll(listOf("Jane Doe", "jane@example.com",
            "1 Main St, San Jose, California, United States (US), 95112")))
        assertTrue(clickNode(home, "Continue"))
        val fields = shown(home) as AdditionalFieldFragment
        fields.binding.amsButton.performClick(); settle()
        // Shipping methods for the US address, then the payment gateways.
        assertTrue("shown: " + shown(home), shown(home) is ShippingMethodFragment)
        tap(home, "Flat rate  5.0")
        assertTrue("shown: " + shown(home), shown(home) is PaymentMethodFragment)
        (findText(home.window.decorView, "Card (web payment)") as RadioButton).performClick()
        tap(home, "Continue")
        settle()
        // The order is created for the customer, pending payment, with its lines and shipping.
        assertTrue("shown: " + shown(home), shown(home) is PaymentsFragment)
        val order = server.data().getAsJsonArray("orders").last().asJsonObject
        assertEquals("pending", order.get("status").asString)
        assertEquals(1, order.get("customer_id").asInt)
        assertEquals("50.00", order.get("total").asString)
        assertEquals(listOf(14, 13), order.getAsJsonArray("line_items").map { it.asJsonObject.get("product_id").asInt })
        // Paying on the stand-in's payment page: the app's poll sees the paid order and ends the checkout.
        URL(order.get("payment_url").asString.replace("{base}", server.baseUrl()) + "&result=complete").readText()
        settle(8)
        assertEquals("processing", order.get("status").asString)
        assertTrue(ApiData.getCartProducts(home).isEmpty())
        println("order result: " + shown(home) + " " + AppStart.texts(home))
        settle(4)
        // The redirect shows the paid order's details.
        assertTrue("shown: " + shown(home), shown(home) is OrderDetailsFragment)
        println("order details: " + AppStart.texts(home))
        assertTrue(AppStart.texts(home).containsAll(listOf("Leather Wallet", "Canvas Tote Bag")))
        // My orders lists it.
        home.showFragment(MyOrdersFragment(), true); settle()
        println("my orders: " + AppStart.texts(home))
        assertTrue(AppStart.texts(home).any { it.contains("1001") })
    }

    @Test fun guestBillingFormRefusesAnEmptyAddress() {
        accountSetting("woocommerce_enable_checkout_login_reminder", "yes")
        accountSetting("woocommerce_enable_guest_checkout", "yes")
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        openCart(home).binding.btnCheckout.performClick(); settle()
        assertTrue(AppStart.texts(home).contains("Please enter Address"))
        assertTrue(clickNode(home, "Done"))
        assertTrue("shown: " + shown(home), shown(home) is BillingDetailsFragment)
        assertEquals(null, prefs(home).getString("local_billing_data", null))
    }

    /** Clicks the Compose node showing [text] as its text or field value, in any window (a dropdown menu's popup too). */
    @Suppress("UNCHECKED_CAST")
    private fun clickInAnyWindow(text: String) {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val views = wmg.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg.getMethod("getInstance").invoke(null)) as List<View>
        val rs = ArrayList<ViewRootForTest>()
        fun roots(v: View) { if (v is ViewRootForTest) rs += v; if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i)) }
        views.forEach { roots(it) }
        var n: SemanticsNode? = rs.flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }.lastOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.config.getOrNull(SemanticsProperties.EditableText)?.text == text }
        assertNotNull("'$text' in a window", n)
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(1)
    }

    @Test fun guestCheckoutPaysOnThePaymentPageAsAGuestOrder() {
        accountSetting("woocommerce_enable_checkout_login_reminder", "yes")
        accountSetting("woocommerce_enable_guest_checkout", "yes")
        val home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        openCart(home).binding.btnCheckout.performClick(); settle()
        assertTrue("shown: " + shown(home), shown(home) is BillingDetailsFragment)
        // The form's fields carry no labels of their own: filled in screen order.
        val fields = composeNodes(home, true).filter { SemanticsActions.SetText in it.config }
        listOf("Sam", "Guest", "", "5 Elm St", "", "10001", "London", "5550100", "sam@example.com").forEachIndexed { i, v ->
            fields[i].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v)) }
        settle(1)
        // A state is picked by its code (New York), then a country without states, from the country menu.
        clickInAnyWindow("United States (US)")
        clickInAnyWindow("United States (US)")
        clickInAnyWindow("Select State")
        clickInAnyWindow("New York")
        clickInAnyWindow("United States (US)")
        clickInAnyWindow("United Kingdom (UK)")
        assertTrue(clickNode(home, "Done"))
        // Saved locally (no login), on through the shipping form and the address hub.
        assertTrue(prefs(home).getString("local_billing_data", null)!!.contains("sam@example.com"))
        assertTrue("shown: " + shown(home), shown(home) is ShippingDetailsFragment)
        assertTrue(clickNode(home, "Continue"))
        assertTrue("shown: " + shown(home), shown(home) is ShippingAddressFragment)
        assertTrue(clickNode(home, "Continue"))
        (shown(home) as AdditionalFieldFragment).binding.amsButton.performClick(); settle()
        // The zone's method for GB, then the gateways; the order is created as a guest order.
        assertTrue("shown: " + shown(home), shown(home) is ShippingMethodFragment)
        tap(home, "International flat rate  12.0")
        assertTrue("shown: " + shown(home), shown(home) is PaymentMethodFragment)
        (findText(home.window.decorView, "Card (web payment)") as RadioButton).performClick()
        tap(home, "Continue")
        settle()
        assertTrue("shown: " + shown(home), shown(home) is PaymentsFragment)
        val order = server.data().getAsJsonArray("orders").last().asJsonObject
        assertEquals(0, order.get("customer_id").asInt)
        assertEquals("sam@example.com", order.getAsJsonObject("billing").get("email").asString)
        assertEquals("27.00", order.get("total").asString)
        // Paid on the stand-in's payment page: the poll sees it, the stored cart is cleared,
        // the paid order's details show.
        URL(order.get("payment_url").asString.replace("{base}", server.baseUrl()) + "&result=complete").readText()
        settle(12)
        assertEquals("processing", order.get("status").asString)
        assertTrue(ApiData.getCartProducts(home).isEmpty())
        assertTrue("shown: " + shown(home), shown(home) is OrderDetailsFragment)
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).containsAll(listOf("#1001", "processing", "Canvas Tote Bag")))
    }

    @Test fun checkoutFieldEditorRefusesAnEmptyRequiredFieldThenGoesOn() {
        // The store runs the checkout field editor plugin: proceed opens its form with the served fields.
        server.data().getAsJsonObject("config").getAsJsonArray("active_plugins").add(JsonObject().apply {
            addProperty("plugin", "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")
            addProperty("name", "Checkout Field Editor") })
        var home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        openCart(home).binding.btnCheckout.performClick(); settle()
        val editor = shown(home) as CheckoutFieldEditorFragment
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).containsAll(listOf("Contact me by", "Gift wrap")))
        val fields = editor.binding.llBillingContainer
        fun field(i: Int) = fields.getChildAt(i)
        fun text(i: Int, value: String) = field(i).findViewById<EditText>(R.id.et_value).setText(value)
        text(0, "Ann"); text(1, "Lee"); text(3, "5 Elm St"); text(4, "Austin")
        pick(field(2).findViewById(R.id.tv_value), "United States (US)")
        pick(field(5).findViewById(R.id.tv_value), "Texas")
        text(7, "5551234567"); text(8, "ann@example.com")
        pick(field(9).findViewById(R.id.tv_value), "Evening")
        field(10).findViewById<RadioGroup>(R.id.radio_group).getChildAt(1).performClick()
        field(11).findViewById<View>(R.id.et_value).performClick(); settle(1)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 0, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        field(12).findViewById<CheckBox>(R.id.checkbox).performClick()
        // The ZIP code (required) is left empty: the form says so and stays.
        editor.binding.amsButton.performClick(); settle()
        assertEquals("ZIP Code is required", ShadowToast.getTextOfLatestToast())
        assertTrue("shown: " + shown(home), shown(home) is CheckoutFieldEditorFragment)
        text(6, "73301")
        editor.binding.amsButton.performClick(); settle()
        // Filled in, the address is kept for the order (country and state as codes) and checkout goes on.
        assertTrue("shown: " + shown(home), shown(home) is AdditionalFieldFragment)
        val billing = ApiData.getLocalBillingData(home)!!
        assertEquals(listOf("Ann", "US", "TX", "73301", "ann@example.com"), listOf(billing.first_name, billing.country, billing.state, billing.postcode, billing.email))
        assertEquals("TX", ApiData.getLocalShippingData(home)!!.state)
        assertTrue(ApiData.getInstance().getCheckoutFieldData(home).contains("\"userInput\":\"Evening\""))
        (shown(home) as AdditionalFieldFragment).binding.amsButton.performClick(); settle()
        assertTrue("shown: " + shown(home), shown(home) is ShippingMethodFragment)
        val saved = server.data().getAsJsonArray("customers")[0].asJsonObject.getAsJsonObject("billing")
        assertEquals(listOf("Austin", "TX", "US"), listOf("city", "state", "country").map { saved.get(it).asString })
    }

    @Test fun shippingFormPicksCountryAndStateRefusesAnEmptyFieldAndSavesToTheProfile() {
        var home = AppStart.launch(server) as HomeActivity
        addToCart(home, 13)
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        openCart(home).binding.btnCheckout.performClick(); settle()
        assertTrue("shown: " + shown(home), shown(home) is ShippingAddressFragment)
        // The shipping card's edit icon opens the shipping form; a different address shows its fields.
        clickBeside(home, "Shipping")
        assertTrue("shown: " + shown(home), shown(home) is ShippingDetailsFragment)
        clickBeside(home, "Ship to a different address?")
        type(home, "First name", "Jane"); type(home, "Last name", "Roe")
        type(home, "Address line 1", "7 Hill Rd"); type(home, "Postcode", "400001")
        // Country and state come from the store's countries; a country's states follow it.
        assertTrue(clickNode(home, "Country"))
        assertTrue(clickNode(home, "India"))
        assertTrue(clickNode(home, "State"))
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).containsAll(listOf("Maharashtra", "Karnataka")))
        assertTrue(clickNode(home, "Maharashtra"))
        // The city is required: its error shows and nothing is sent.
        assertTrue(clickNode(home, "Continue"))
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("City is required"))
        val jane = server.data().getAsJsonArray("customers")[0].asJsonObject
        assertEquals("1 Main St", jane.getAsJsonObject("shipping").get("address_1").asString)
        type(home, "City", "Mumbai")
        assertTrue(clickNode(home, "Continue"))
        settle()
        // Saved to the customer's profile on the server, with the country and state codes.
        val shipping = server.data().getAsJsonArray("customers")[0].asJsonObject.getAsJsonObject("shipping")
        assertEquals(listOf("Roe", "7 Hill Rd", "Mumbai", "MH", "IN"), listOf("last_name", "address_1", "city", "state", "country").map { shipping.get(it).asString })
        assertEquals("Your profile has been updated", ShadowToast.getTextOfLatestToast())
    }
}
