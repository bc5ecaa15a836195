package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.MyOrdersFragment
import app.checkout.OrderDetailsFragment
import app.checkout.PaymentsFragment
import app.checkout.WriteReviewFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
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
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** My orders and order details (issue 7, job 8): pay a pending order again, review a bought product. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrdersTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle(seconds: Long = 3) {
        repeat(4 * seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

    private inline fun <reified T : Fragment> awaitShown(activity: Activity): T {
        repeat(30) { (shown(activity) as? T)?.let { return it }; settle(1) }
        return shown(activity) as T
    }

    /** Jane signed in through the app's login screen, as CheckoutTest does. */
    private fun signedIn(): HomeActivity {
        val home = AppStart.launch(server) as HomeActivity
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        return AppStart.settle(home, 6000) as HomeActivity
    }

    /** A pending card order of the tote bag, created for the signed-in customer on the stand-in's own endpoint. */
    private fun pendingOrder(home: Activity): JsonObject {
        val url = ApiData.getInstance().getDefaultData(home).api_version_info!!.api_ams_wc_post_create_order!!.apiUrl
        val login = ApiData.getLoginData(home)!!
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "${login.token_type} ${login.access_token}")
        c.outputStream.use { it.write("""{"payment_method":"standin_card","line_items":[{"product_id":13,"quantity":1}]}""".toByteArray()) }
        val order = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        assertEquals("pending", order.get("status").asString)
        return order
    }

    /** My orders → the first order's details. */
    private fun openDetails(home: HomeActivity): OrderDetailsFragment {
        val orders = MyOrdersFragment(); home.showFragment(orders, true); settle()
        repeat(20) { if (orders.binding.rvOrders.findViewHolderForAdapterPosition(0) == null) settle(1) }
        assertTrue(orders.binding.rvOrders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_root).performClick())
        settle()
        return awaitShown(home)
    }

    private fun pay(order: JsonObject) =
        URL(order.get("payment_url").asString.replace("{base}", server.baseUrl()) + "&result=complete").readText()

    @Test fun payAgainOpensAPendingOrdersPaymentPageAndShowsThePaidOrder() {
        val home = signedIn()
        val order = pendingOrder(home)
        val details = openDetails(home)
        assertEquals("#" + order.get("id").asString, details.binding.orderIdNumber.text.toString())
        assertEquals("$" + order.get("total").asString, details.binding.totalAmount.text.toString())
        assertEquals("pending", details.binding.paymentStatusText.text.toString())
        assertEquals(View.VISIBLE, details.binding.payButton.visibility)
        // Pay: the order's payment page in the web view.
        assertTrue(details.binding.payButton.performClick()); settle()
        val payments = awaitShown<PaymentsFragment>(home)
        val payUrl = order.get("payment_url").asString.replace("{base}", server.baseUrl())
        assertEquals(payUrl, shadowOf(payments.binding.wvPayments.browser).lastLoadedUrl)
        // Paid on the stand-in's page: the app's poll of this order sees it paid and shows its details.
        pay(order)
        assertEquals("processing", server.data().getAsJsonArray("orders").last().asJsonObject.get("status").asString)
        repeat(30) { if (shown(home) !is OrderDetailsFragment) settle(1) }
        val paid = shown(home) as OrderDetailsFragment
        assertEquals("processing", paid.binding.paymentStatusText.text.toString())
        assertEquals(View.GONE, paid.binding.payButton.visibility)
    }

    @Test fun aBoughtProductIsReviewedFromTheOrderDetails() {
        val home = signedIn()
        pay(pendingOrder(home))
        val details = openDetails(home)
        repeat(10) { if (details.binding.productList.findViewHolderForAdapterPosition(0) == null) settle(1) }
        assertTrue(details.binding.productList.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.order_product_root).performClick())
        settle()
        val write = awaitShown<WriteReviewFragment>(home)
        assertEquals("13", write.productId)
        // Signed in: only the review text is asked for (name and e-mail come from the profile).
        fun nodes() = ArrayList<ViewRootForTest>().also { out ->
            fun walk(v: View) { if (v is ViewRootForTest) out += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
            walk(write.requireView())
        }.flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("Sturdy and roomy."))
        settle(1)
        fun click(text: String) {
            var n = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n!!.config[SemanticsActions.OnClick].action!!()
            settle()
        }
        click("5")
        click("Submit review")
        assertEquals("Your review has been submitted", ShadowToast.getTextOfLatestToast())
        val review = server.data().getAsJsonArray("reviews").last().asJsonObject
        assertEquals(13, review.get("product_id").asInt)
        assertEquals("Sturdy and roomy.", review.get("review").asString)
        assertEquals("jane@example.com", review.get("reviewer_email").asString)
        assertEquals(5, review.get("rating").asInt)
        assertTrue(review.get("verified").asBoolean)
    }
}
