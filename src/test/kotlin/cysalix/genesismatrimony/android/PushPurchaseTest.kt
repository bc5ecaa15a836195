package cysalix.genesismatrimony.android

import android.app.Activity
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.PostDetailFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
import app.checkout.TransactionFragment
import billing.PlayBillingStandIn
import com.google.firebase.messaging.RemoteMessage
import com.onesignal.OneSignal
import cysalix.genesismatrimony.android.services.CustomFirebaseService
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import fragments.LoginFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.Duration

/** Background parts (issue 12, jobs 1-2): push notifications (FCM, OneSignal) and in-app purchases. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushPurchaseTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun settle(activity: Activity, seconds: Int = 3) {
        repeat(4 * seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(100)
        }
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view?.parent != null }

    private fun findText(v: View, text: String): TextView? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A push as FCM hands it over: the notification part and the item's data keys (each sent, empty when unused). */
    private fun message(type: String, id: String, title: String) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", "New on the blog")
        putString("item_type", type); putString("item_id", id); putString("item_title", title)
        for (key in listOf("slug", "web_view_url", "post_type", "image")) putString(key, "")
    })

    @Test fun pushMessageNotificationOpensItsPost() {
        val home = AppStart.launch(server) as HomeActivity
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        service.onMessageReceived(message("blog_list", "203", "Gift guide for coffee lovers"))
        val posted = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        // The tap: the notification's intent starts HomeActivity, which opens the post.
        posted[0].contentIntent.send()
        val opened = AppStart.settle(home) as HomeActivity
        assertNotSame(home, opened)
        settle(opened)
        val f = shown(opened)
        println("push opened: $f ${AppStart.texts(opened)}")
        assertTrue("shown: $f", f is PostDetailFragment)
        assertEquals("203", f!!.requireArguments().getString("postId"))
        assertTrue(AppStart.texts(opened).contains("Gift guide for coffee lovers"))
    }

    @Test fun oneSignalClickOpensItsPage() {
        val home = AppStart.launch(server) as HomeActivity
        OneSignal.Notifications.click(JSONObject("""{"item_type":"page_list","item_id":"32","item_title":"Shipping & returns"}"""))
        settle(home)
        val f = shown(home)
        println("onesignal opened: $f ${f?.arguments}")
        assertTrue("shown: $f", f is PostDetailFragment)
        assertEquals("32", f!!.requireArguments().getString("pageId"))
    }

    /** In-app purchases on (the configuration's iap.data.android.status), signed in as Jane, on Clothing's product list. */
    private fun productList(): Pair<HomeActivity, ProductListFragment> {
        val addOns = server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
        addOns.getAsJsonObject("iap").getAsJsonObject("data").getAsJsonObject("android").addProperty("status", 1)
        var home = AppStart.launch(server) as HomeActivity
        val login = LoginFragment(); home.showFragment(login, true); settle(home)
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        var v: View? = findText(home.window.decorView, "Clothing")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertTrue("Clothing on screen: " + AppStart.texts(home), v!!.performClick())
        settle(home)
        return home to shown(home) as ProductListFragment
    }

    private fun billing(home: Activity) =
        ((home.application as BaseApplication).getBillingClient() as PlayBillingStandIn)
            .apply { listProduct("19", "Wool Socks", 7_990_000, "USD") }

    @Test fun unpaidPurchaseEndsOnTheFailedOrderScreen() {
        val (home, list) = productList()
        billing(home)
        list.checkIapEligibility("19") {}
        settle(home)
        val f = shown(home)
        println("unpaid: $f ${AppStart.texts(home)}")
        assertTrue("shown: $f", f is TransactionFragment)
        assertTrue(AppStart.texts(home).containsAll(listOf("Failed", "Payment failed")))
        assertEquals(0, server.data().getAsJsonArray("orders").count { it.asJsonObject.get("payment_method").asString == "iap" })
    }

    @Test fun inAppProductsDetailShowsItsButtonAndABuyEndsUnpaid() {
        val (home, list) = productList()
        billing(home)
        list.onProductClick(list.binding.amsProductListComposeView.pagingItems!!.itemSnapshotList.items.first { it.siteName == "19" })
        settle(home)
        val detail = shown(home) as ProductDetailFragment
        assertEquals(View.VISIBLE, detail.binding.btnInApp.visibility)
        assertTrue(detail.binding.btnInApp.performClick())
        settle(home)
        assertTrue("shown: ${shown(home)}", shown(home) is TransactionFragment)
        assertTrue(AppStart.texts(home).contains("Payment failed"))
    }

    @Test fun paidPurchaseIsVerifiedAndOrdered() {
        val (home, list) = productList()
        billing(home).pay("19")
        list.checkIapEligibility("19") {}
        settle(home, 5)
        val f = shown(home)
        println("paid: $f ${AppStart.texts(home)}")
        assertEquals(1, server.data().getAsJsonArray("iap_purchases").size())
        val order = server.data().getAsJsonArray("orders").last().asJsonObject
        assertEquals("iap", order.get("payment_method").asString)
        assertEquals("completed", order.get("status").asString)
        assertEquals("7.99", order.get("total").asString)
        assertEquals(19, order.getAsJsonArray("line_items")[0].asJsonObject.get("product_id").asInt)
        assertTrue("shown: $f", f is TransactionFragment)
        assertTrue(AppStart.texts(home).containsAll(listOf("Thank you", "Order received")))
    }
}
