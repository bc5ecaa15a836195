package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import fragments.LoginFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/** The home dashboard (issue 5) and the catalogue screens it opens (issue 6), from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    private fun store() = JSONObject(File("stubs/server/src/stubs/server/store.json").readText())

    private fun settle(seconds: Long = 3) {
        // The app's requests run on background threads: real time passes between the looper's steps.
        repeat(4 * seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
    }

    /** The first visible TextView showing exactly [text]. */
    private fun findText(v: View, text: String): TextView? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the nearest clickable view holding the text [text], as a finger on that tile would. */
    private fun tap(activity: Activity, text: String) {
        var v: View? = findText(activity.window.decorView, text)
        assertNotNull("'$text' on screen", v)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("a tappable tile around '$text'", v)
        assertTrue(v!!.performClick())
        settle()
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

    @Test fun servedSectionsAreDrawnInPositionOrder() {
        val activity = AppStart.launch(server)
        val texts = AppStart.texts(activity)
        val dashboard: JSONArray = store().getJSONArray("dashboard")
        val items = (0 until dashboard.length()).map { dashboard.getJSONObject(it) }
            .sortedBy { it.getString("position").toInt() }
        // The headed sections with content in the stand-in store, in the served position order.
        val headed = listOf("Shop by category", "Featured", "On sale", "New arrivals",
            "From the blog", "Popular posts", "Latest posts", "Blog topics")
        val expected = items.filter { it.optInt("enable") == 1 }.map { it.getString("label") }.filter { it in headed }
        assertEquals(headed, expected)
        val drawn = texts.filter { it in headed }.distinct()
        assertEquals(expected, drawn)
        // Section contents: banner text, a category, products, posts, blog topics, pages.
        assertTrue(texts.containsAll(listOf("Summer sale: up to 20% off", "Clothing", "Classic T-Shirt",
            "Canvas Tote Bag", "Spring collection is here", "Guides", "About us")))
        // Disabled items are not drawn (the stand-in store.json has none at present).
        items.filter { it.optInt("enable") != 1 }.forEach {
            assertFalse(it.getString("label"), it.getString("label") in texts)
        }
    }

    @Test fun productTileOpensItsDetail() {
        val activity = AppStart.launch(server)
        assertTrue(activity is HomeActivity)
        // "Canvas Tote Bag" (id 13) is in the Featured section only.
        tap(activity, "Canvas Tote Bag")
        val f = shown(activity)
        assertTrue("shown: $f", f is ProductDetailFragment)
        assertEquals(13, f!!.requireArguments().getInt("product_id"))
        settle()
        println("detail: " + AppStart.texts(activity))
        // The product screen itself shows the served product: its name and SKU.
        assertNotNull(findText(f.requireView(), "Canvas Tote Bag"))
        assertNotNull(findText(f.requireView(), "SKU-13"))
    }

    @Test fun onSaleRowFillsATileForEachOfItsProducts() {
        val activity = AppStart.launch(server)
        settle()
        // The "On sale" row (prod_1_2) holds three tiles; each shows a product of its own.
        var row: View = activity.findViewById(R.id.tv_second_product_title)
        while (row.findViewById<View>(R.id.tv_product_title) == null) row = row.parent as View
        val titles = listOf(R.id.tv_product_title, R.id.tv_second_product_title, R.id.tv_third_product_title)
            .map { row.findViewById<TextView>(it).text.toString() }
        assertTrue(titles.toString(), titles.none { it.isBlank() } && titles.distinct().size == 3)
    }

    @Test fun newArrivalsTileShowsItsStockAndOpensItsDetail() {
        val activity = AppStart.launch(server)
        settle()
        // The list-style tiles of the "New arrivals" row (prod_4x1) are the only ones with rl_product.
        fun tiles(v: View): List<View> = (if (v.id == R.id.rl_product) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { tiles(v.getChildAt(it)) } else emptyList())
        val tile = tiles(activity.window.decorView).first()
        val name = tile.findViewById<TextView>(R.id.tv_product_title).text.toString()
        val stock = tile.findViewById<TextView>(R.id.tv_quantity).text.toString()
        // The tile's stock line, as the product's detail would show it (e.g. "10 in stock").
        assertTrue(stock, stock.endsWith(" in stock"))
        val products = store().getJSONArray("products")
        val id = (0 until products.length()).map { products.getJSONObject(it) }.first { it.getString("name") == name }.getInt("id")
        assertTrue(tile.performClick())
        settle()
        val f = shown(activity)
        assertTrue("shown: $f", f is ProductDetailFragment)
        assertEquals(id, f!!.requireArguments().getInt("product_id"))
    }

    @Test fun categoryOpensItsProductList() {
        val activity = AppStart.launch(server)
        tap(activity, "Clothing")
        val f = shown(activity)
        assertTrue("shown: $f", f is ProductListFragment)
        val url = f!!.requireArguments().getString("product_url")!!
        assertTrue(url, url.contains("category=1"))
        settle()
        // The list screen is titled with the category's name. (Its product rows are not checked:
        // under the harness the list's paging content stays empty.)
        assertNotNull(findText(f.requireView(), "Clothing"))
    }

    /** The tile of [name] in the Featured section (its layout holds the cart stepper). */
    private fun tile(activity: Activity, name: String): View {
        var v: View? = findText(activity.window.decorView, name)
        while (v != null && v.id != R.id.rl_sale_product_parent) v = v.parent as? View
        assertNotNull("a Featured tile for '$name'", v)
        return v!!
    }

    @Test fun cartButtonsOnAFeaturedTileChangeTheCartAndTheBadge() {
        val activity = AppStart.launch(server)
        settle()
        val tote = tile(activity, "Canvas Tote Bag")
        // The billing stand-in knows no in-app product with this id, so the tap adds it to the cart.
        assertTrue(tote.findViewById<View>(R.id.iv_add_to_cart).performClick())
        settle()
        fun quantity() = ApiData.getCartProducts(activity).filter { it.id == 13 }.map { it.quantity }
        assertEquals(listOf("1"), quantity())
        val count = tote.findViewById<TextView>(R.id.tv_cart)
        assertEquals("1", count.text.toString())
        assertEquals(View.VISIBLE, count.visibility)
        assertNotNull("the cart badge shows 1", findText(activity.window.decorView, "1"))
        // + raises it to 2, - twice takes it out of the cart and brings the add icon back.
        tote.findViewById<View>(R.id.iv_plus).performClick(); settle(1)
        assertEquals(listOf("2"), quantity())
        tote.findViewById<View>(R.id.iv_minus).performClick(); settle(1)
        tote.findViewById<View>(R.id.iv_minus).performClick(); settle(1)
        assertEquals(emptyList<String>(), quantity())
        assertEquals(View.VISIBLE, tote.findViewById<View>(R.id.iv_add_to_cart).visibility)
    }

    @Test fun pullToRefreshReadsTheDashboardAgain() {
        val activity = AppStart.launch(server)
        settle()
        server.data().getAsJsonArray("dashboard").map { it.asJsonObject }
            .first { it.get("label").asString == "Featured" }.addProperty("label", "Staff picks")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The listener the dashboard registered, as a pull gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        settle()
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Staff picks" in texts && "Featured" !in texts)
        assertFalse(swipe.isRefreshing)
    }

    @Test fun heartOnAFeaturedTileAddsTheProductToTheServerWishlistAndTakesItOut() {
        // The store's v2 API is on: the app shows the hearts only then, read from the saved configuration at the next start.
        server.data().getAsJsonObject("config").addProperty("api_v2_status", 1)
        AppStart.launch(server)
        var activity = AppStart.launch(server) as HomeActivity
        val login = LoginFragment(); activity.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        activity = AppStart.settle(activity, 6000) as HomeActivity
        val jane = server.data().getAsJsonArray("customers")[0].asJsonObject
        // "Classic T-Shirt" (id 11) is featured and not in Jane's wishlist (which holds 13).
        val heart = tile(activity, "Classic T-Shirt").findViewById<View>(R.id.iv_heart)
        assertEquals(View.VISIBLE, heart.visibility)
        assertTrue(heart.performClick())
        settle()
        assertEquals(listOf("13", "11"), jane.getAsJsonArray("wishlist").map { it.asString })
        assertTrue(ApiData.getWishList(activity).contains("11"))
        // The filled heart's tap takes it out again.
        assertTrue(heart.performClick())
        settle()
        assertEquals(listOf("13"), jane.getAsJsonArray("wishlist").map { it.asString })
        assertFalse(ApiData.getWishList(activity).contains("11"))
    }
}
