package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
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

/** The catalogue (issue 6): product list, categories, detail, reviews, search, wishlist, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogTest {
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

    /** Waits (the app's requests run on background threads) up to [seconds] for [text] to be drawn as a TextView. */
    private fun await(activity: Activity, text: String, seconds: Int = 20): TextView? {
        repeat(4 * seconds) {
            findText(activity.window.decorView, text)?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(150)
        }
        return findText(activity.window.decorView, text)
    }

    private fun tap(activity: Activity, text: String) {
        var v: View? = await(activity, text)
        assertNotNull("'$text' on screen", v)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("a tappable tile around '$text'", v)
        assertTrue(v!!.performClick())
        settle()
    }

    private fun shown(activity: Activity): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

    /** The texts the shown fragment draws (its own view only). */
    private fun fragmentTexts(activity: Activity): List<String> {
        val f = shown(activity)!!
        val out = ArrayList<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(f.requireView())
        return out
    }

    private fun setting(id: String, value: String) {
        server.data().getAsJsonArray("settings").map { it.asJsonObject }.first { it.get("id").asString == id }
            .addProperty("value", value)
    }

    private fun product(id: Int) =
        server.data().getAsJsonArray("products").map { it.asJsonObject }.first { it.get("id").asInt == id }

    @Test fun categoryListShowsItsProductsInStock() {
        // The store hides out-of-stock items: the list asks for in-stock products only.
        setting("woocommerce_hide_out_of_stock_items", "yes")
        product(19).addProperty("stock", 0)   // Wool Socks (Clothing) sold out
        val activity = AppStart.launch(server)
        tap(activity, "Clothing")
        val f = shown(activity) as ProductListFragment
        var rows: List<app.productlist.ListSettings> = emptyList()
        repeat(80) {
            if (rows.isEmpty()) {
                rows = f.binding.amsProductListComposeView.pagingItems?.itemSnapshotList?.items ?: emptyList()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                Thread.sleep(150)
            }
        }
        println("LIST: " + rows.map { it.appId + " " + it.label } + " " + fragmentTexts(activity))
        // Clothing and its subcategories, by popularity (the store's default order), each with its shown price.
        assertEquals(listOf("Classic T-Shirt", "Zip Hoodie"), rows.map { it.appId })
        assertEquals(listOf("11", "12"), rows.map { it.siteName })
        assertTrue(rows.all { !it.label.isNullOrEmpty() })
    }
}
