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
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
import app.checkout.PageListFragment
import app.checkout.PostListFragment
import app.checkout.SearchFragment
import androidx.compose.ui.text.AnnotatedString
import app.checkout.DashboardFragment
import app.checkout.FilterFragment
import app.checkout.GalleryFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ProductReviewsFragment
import app.checkout.WishListFragment
import app.checkout.WriteReviewFragment
import com.google.gson.Gson
import com.obvomex.baselibrary.custompost.AMSProductListComposeView
import com.obvomex.baselibrary.sort.SortDialog
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.productCategory.ProductCategoryResponse
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import fragments.LoginFragment
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowToast
import java.net.URL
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

    private var current: Activity? = null

    /** Runs the looper while the app's requests run; lays the screen out so lazy lists compose their rows. */
    private fun settle(seconds: Long = 3) {
        repeat(4 * seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            current?.window?.decorView?.let { root ->
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1080, 1920)
            }
            Thread.sleep(100)
        }
    }

    /** Serves [item] as the bottom menu's second entry, starts the app and taps that entry. */
    private fun openFromBottom(item: String): Activity {
        val items = server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items")
        val o = com.google.gson.JsonParser.parseString(item).asJsonObject
        for ((k, v) in items[1].asJsonObject.entrySet()) if (!o.has(k)) o.add(k, v)
        items.set(1, o)
        val activity = AppStart.launch(server)
        current = activity
        activity.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(1).performClick()
        settle()
        return activity
    }

    /** A product list's rows (its paging items), once [wanted]. */
    private fun rows(list: () -> AMSProductListComposeView, wanted: (List<String?>) -> Boolean = { it.isNotEmpty() }): List<String?> {
        var rows: List<String?> = emptyList()
        repeat(40) {
            if (!wanted(rows)) {
                rows = list().pagingItems?.itemSnapshotList?.items?.map { it.appId } ?: emptyList()
                settle(1)
            }
        }
        return rows
    }
    private fun rows(f: ProductListFragment, wanted: (List<String?>) -> Boolean = { it.isNotEmpty() }) =
        rows({ f.binding.amsProductListComposeView }, wanted)

    private fun roots(v: View, out: MutableList<ViewRootForTest> = ArrayList()): List<ViewRootForTest> {
        if (v.visibility != View.VISIBLE) return out
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i), out)
        return out
    }

    private fun nodes(root: View) = roots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }

    private fun textsOf(root: View) = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps, as a finger would, the Compose node under [root] showing [text] (or described so): its nearest clickable ancestor. */
    private fun clickNode(root: () -> View, text: String, pick: (List<SemanticsNode>) -> SemanticsNode? = { it.firstOrNull() }) {
        repeat(30) {
            var n = pick(nodes(root()).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true })
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); settle(); return }
            settle(1)
        }
        fail("'$text' not tappable in " + textsOf(root()))
    }
    private fun clickNode(root: View, text: String) = clickNode({ root }, text)

    /** Types [text] into the [index]th text field under [root]. */
    private fun type(root: View, index: Int, text: String) {
        val fields = nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle(1)
    }

    /** Waits until [root] shows all of [wanted]; true if it does. */
    private fun awaitTexts(root: () -> View, vararg wanted: String): Boolean {
        repeat(30) { if (textsOf(root()).containsAll(wanted.toList())) return true; settle(1) }
        return textsOf(root()).containsAll(wanted.toList())
    }

    private fun back(activity: Activity) {
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Waits until the shown fragment is a [T]. */
    private inline fun <reified T : Fragment> awaitShown(activity: Activity): T {
        repeat(30) { (shown(activity) as? T)?.let { return it }; settle(1) }
        return shown(activity) as T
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

    @Test fun categoriesScreenListsTheStoresCategoriesAndALeafOpensItsProducts() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        // The bottom menu's Categories entry.
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(1).performClick(); settle()
        val categories = awaitShown<ProductCategoryFragment>(home)
        assertTrue(textsOf(categories.requireView()).toString(), awaitTexts({ categories.requireView() }, "Clothing", "Accessories"))
        // Accessories has no subcategories: it opens its products.
        clickNode(categories.requireView(), "Accessories")
        val list = awaitShown<ProductListFragment>(home)
        assertTrue("Canvas Tote Bag" in rows(list))
    }

    @Test fun categoriesOpenedOverAnotherScreenListEachOnceWhenItCloses() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        // A menu's categories entry opens the screen over the current one (HomeActivity's menu items).
        val categories = ProductCategoryFragment()
        categories.arguments = android.os.Bundle().apply {
            putString("category_url", AppConfig.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
            putString("category_title", "Shop")
        }
        home.showFragment(categories, true); settle()
        clickNode(categories.requireView(), "Accessories")
        awaitShown<ProductListFragment>(home)
        back(home)
        awaitShown<ProductCategoryFragment>(home)
        assertTrue(awaitTexts({ categories.requireView() }, "Clothing"))
        assertEquals(textsOf(categories.requireView()).toString(), 1, textsOf(categories.requireView()).count { it == "Clothing" })
        // The same for a subcategory list: Clothing's arrow, T-Shirts, back.
        clickNode(categories.requireView(), "\u203A")
        val children = awaitShown<ProductCategoryFragment>(home).also { assertTrue(it !== categories) }
        clickNode(children.requireView(), "T-Shirts")
        awaitShown<ProductListFragment>(home)
        back(home)
        assertTrue(awaitTexts({ children.requireView() }, "T-Shirts"))
        assertEquals(textsOf(children.requireView()).toString(), 1, textsOf(children.requireView()).count { it == "T-Shirts" })
        // A category that the server sends without a children list is listed too.
        children.viewModel.categoriesLiveData.value = network.Result.Success(listOf(ProductCategoryResponse(term_id = 9, name = "Gifts")))
        assertTrue(textsOf(children.requireView()).toString(), awaitTexts({ children.requireView() }, "Gifts"))
    }

    @Test fun categoryListShowsItsProductsInStock() {
        // The store hides out-of-stock items: the list asks for in-stock products only.
        setting("woocommerce_hide_out_of_stock_items", "yes")
        product(19).addProperty("stock", 0)   // Wool Socks (Clothing) sold out
        val activity = AppStart.launch(server)
        current = activity
        tap(activity, "Clothing")
        val f = shown(activity) as ProductListFragment
        var rows: List<app.productlist.ListSettings> = emptyList()
        repeat(40) {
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

    /** Types [query] into the search screen of a served `search` menu item of [slug]. */
    private fun search(slug: String, query: String): Activity {
        val activity = openFromBottom("""{"item_type":"search","item_name":"Search","item_title":"Search","slug":"$slug"}""")
        val search = shown(activity) as SearchFragment
        fun field(v: View): android.widget.EditText? = v as? android.widget.EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(search.requireView())!!.setText(query)
        settle()
        return activity
    }

    @Test fun searchShowsMatchingProductsAndKeepsTheQuery() {
        val activity = search("product", "Mug")
        val list = shown(activity) as ProductListFragment
        // get_products?search=Mug, by popularity (the store's default order)
        assertEquals(listOf("Ceramic Mug", "Travel Mug"), rows(list))
        // The query is kept: back on the search screen it is offered again.
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        settle(3)
        assertTrue(fragmentTexts(activity).toString(), shown(activity) is SearchFragment && "Mug" in fragmentTexts(activity))
    }

    /** The screen a search of [slug] for [query] leads to, and its texts once they show [wanted]. */
    private fun searchFor(slug: String, query: String, wanted: String): Pair<Fragment, List<String>> {
        val activity = search(slug, query)
        repeat(30) { if (wanted !in fragmentTexts(activity)) settle(1) }
        return shown(activity)!! to fragmentTexts(activity)
    }

    @Test fun postSearchShowsTheMatchingPosts() {
        // get_blogs?search=leather
        val (posts, texts) = searchFor("post", "leather", "Caring for leather goods")
        assertTrue("shown: $posts", posts is PostListFragment)
        assertTrue(texts.toString(), "Caring for leather goods" in texts && "Gift guide for coffee lovers" !in texts)
    }

    @Test fun pageSearchShowsTheMatchingPages() {
        // get_pages?search=shipping
        val (pages, texts) = searchFor("page", "shipping", "Shipping & returns")
        assertTrue("shown: $pages", pages is PageListFragment)
        assertTrue(texts.toString(), "Shipping & returns" in texts && "About us" !in texts)
    }

    @Test fun sortAndFilterReloadTheList() {
        val activity = AppStart.launch(server)
        current = activity
        tap(activity, "Clothing")
        val list = shown(activity) as ProductListFragment
        assertEquals(listOf("Classic T-Shirt", "Wool Socks", "Zip Hoodie"), rows(list))   // by popularity
        // Sort: the store's orders in a sheet; price high to low reloads the list.
        clickNode(list.requireView(), "Sort")
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SortDialog>().single()
        clickNode(sheet.requireView(), "Price: high to low")
        assertEquals(listOf("Zip Hoodie", "Classic T-Shirt", "Wool Socks"), rows(list) { it.firstOrNull() == "Zip Hoodie" })
        // Filter: the category's attributes and terms; Color Red leaves the red shirt.
        clickNode(list.requireView(), "Filter")
        val filter = awaitShown<FilterFragment>(activity)
        clickNode(filter.requireView(), "Red")
        clickNode(filter.requireView(), "Apply")
        val back = awaitShown<ProductListFragment>(activity)
        assertEquals(listOf("Classic T-Shirt"), rows(back) { it.size == 1 })
    }

    /** Opens a product's detail screen as a dashboard tile does (the served product). */
    private fun openDetail(home: HomeActivity, productId: Int): ProductDetailFragment {
        val url = ApiData.getInstance().getDefaultData(home).api_version_info!!.api_ams_wc_get_product_details!!.apiUrl + "/$productId"
        val value = Gson().fromJson(URL(url).readText(), Value::class.java)
        (home.supportFragmentManager.fragments.first { it is DashboardFragment } as DashboardFragment).openProductDetail(value)
        settle()
        return awaitShown(home)
    }

    @Test fun choosingAttributesShowsTheChosenVariationsPriceAndStock() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        val detail = openDetail(home, 11)
        val b = detail.binding
        fun shows(price: String, stock: String): Boolean {
            repeat(20) { if (b.tvPrice.text.toString() == price && b.tvPriceLabel.text.toString() == stock) return true; settle(1) }
            println("variation shows: ${b.tvPrice.text} / ${b.tvPriceLabel.text}")
            return false
        }
        // The store's default variation: M, Blue.
        assertTrue(shows("$20.00", "8 in stock"))
        clickNode({ detail.requireView() }, "Red")
        assertTrue(shows("$20.00", "Out of stock"))     // M, Red
        clickNode({ detail.requireView() }, "S")
        assertTrue(shows("$16.00", "5 in stock"))       // S, Red: on sale
    }

    @Test fun addToCartAddsTheChosenVariationWithItsOwnPrice() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        val detail = openDetail(home, 11)
        repeat(20) { if (detail.attributeAdapter == null || detail.binding.btnAddCart.visibility != View.VISIBLE) settle(1) }
        assertTrue(fragmentTexts(home).containsAll(listOf("Classic T-Shirt", "$20.00", "M", "Blue", "Add to cart")))
        detail.binding.btnAddCart.performClick()
        settle(1)
        // M / Blue, at its own $20.00 (the product's lowest price is $16.00).
        val line = ApiData.getCartProducts(home).single()
        assertEquals(Triple(11, "113", "$20.00"), Triple(line.id, line.variationId, line.price))
        // The page stays above the added-to-cart bar and the cart row's background; the bar's "View cart" opens the cart.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        val b = detail.binding
        assertEquals(View.VISIBLE, b.bottomView.root.visibility)
        assertTrue(top(b.tvProductName) + b.tvProductName.height <= minOf(top(b.bottomView.root), top(b.addCartView)))
        b.bottomView.btnViewCart.performClick()
        settle()
        assertTrue(fragmentTexts(home).containsAll(listOf("Cart (1)", "Classic T-Shirt", "$20.00")))
    }

    @Test fun reviewsShowTheProductsReviewsAndAPostedReviewAppears() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        openDetail(home, 11).binding.llWriteReview.performClick()
        settle()
        val reviews = awaitShown<ProductReviewsFragment>(home)
        assertTrue(textsOf(reviews.requireView()).toString(), awaitTexts({ reviews.requireView() }, "3 reviews", "Great fit, very soft."))
        clickNode(reviews.requireView(), "Write a review")
        val write = awaitShown<WriteReviewFragment>(home)
        // Signed out: name and e-mail asked for; a star chosen but no text is refused by the form.
        type(write.requireView(), 0, "Lee")
        type(write.requireView(), 1, "lee@example.com")
        clickNode(write.requireView(), "4")
        clickNode(write.requireView(), "Submit review")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        type(write.requireView(), 2, "Soft and well cut.")
        clickNode(write.requireView(), "Submit review")
        settle()
        assertEquals("Your review has been submitted", ShadowToast.getTextOfLatestToast())
        // Back on the product, its reviews show the new one first.
        awaitShown<ProductReviewsFragment>(home)
        back(home)
        val detail = awaitShown<ProductDetailFragment>(home)
        assertNotNull(await(home, "Soft and well cut."))
    }

    /** Signs the customer in and opens the wishlist from the profile. */
    private fun openWishlist(): Pair<HomeActivity, WishListFragment> {
        // The store's v2 API is on: the app offers the wishlist only then.
        server.data().getAsJsonObject("config").addProperty("api_v2_status", 1)
        AppStart.launch(server)
        // The app turns the wishlist on from its saved configuration, on the next start.
        var home = AppStart.launch(server) as HomeActivity
        current = home
        val login = LoginFragment(); home.showFragment(login, true); settle()
        login.loginWithEmail("jane@example.com", "secret123")
        home = AppStart.settle(home, 6000) as HomeActivity
        current = home
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
        settle()
        clickNode({ shown(home)!!.requireView() }, "Wishlist")
        return home to awaitShown(home)
    }

    @Test fun wishlistShowsTheCustomersProductsOpensOneAndRemovesIt() {
        val (home, wish) = openWishlist()
        assertEquals(listOf("Canvas Tote Bag"), rows({ wish.binding.amsProductListComposeView }))
        // A tap on the product's card opens it.
        clickNode({ wish.requireView() }, "Canvas Tote Bag")
        assertTrue(awaitShown<ProductDetailFragment>(home).isAdded)
        back(home)
        val again = awaitShown<WishListFragment>(home)
        // The filled heart's tap: removed on the server and from the saved list.
        again.binding.amsProductListComposeView.removeFromWishlist("13") {}
        settle()
        val customer = server.data().getAsJsonArray("customers")[0].asJsonObject
        assertEquals(0, customer.getAsJsonArray("wishlist").size())
        assertTrue(ApiData.getWishList(home).isEmpty())
    }

    @Test fun galleryShowsTheProductsImagesFullScreen() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        val detail = openDetail(home, 11)
        val pages = detail.binding.vpImages.getChildAt(0) as ViewGroup
        repeat(20) { if (pages.childCount == 0) settle(1) }
        assertTrue(pages.getChildAt(0).findViewById<View>(R.id.iv_product).performClick())
        settle()
        val gallery = awaitShown<GalleryFragment>(home)
        assertEquals(2, gallery.binding.viewPager.adapter!!.itemCount)
        gallery.binding.viewPager.currentItem = 1   // a swipe to the back view
        settle(1)
        assertEquals(listOf(false, true), gallery.productImages.map { it.isSelected })
        gallery.binding.cvCancel.performClick()
        settle()
        assertTrue(awaitShown<ProductDetailFragment>(home).isAdded)
    }

    // ---- A harmless mistake or failure each job checks for, with the app's own answer.

    @Test fun aFilterMatchingNothingShowsTheListsEmptyState() {
        product(11).getAsJsonArray("attrs")[0].asJsonObject.add("options", com.google.gson.JsonParser.parseString("[\"S\",\"L\"]"))
        val activity = AppStart.launch(server)
        current = activity
        tap(activity, "Clothing")
        assertEquals(3, rows(shown(activity) as ProductListFragment).size)
        // Size M (the hoodie) and Color Red (the shirt, in S and L only): no product has both.
        clickNode((shown(activity) as ProductListFragment).requireView(), "Filter")
        val filter = awaitShown<FilterFragment>(activity)
        clickNode(filter.requireView(), "M")
        clickNode(filter.requireView(), "Red")
        clickNode(filter.requireView(), "Apply")
        val list = awaitShown<ProductListFragment>(activity)
        assertTrue(textsOf(list.requireView()).toString(), awaitTexts({ list.binding.cvProductList }, "No products found"))
        assertTrue(list.products.isEmpty())
    }

    @Test fun categoriesScreenShowsTheTimeoutImageWhenTheServerFails() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        server.stop(); server = StubServer.start()   // the app's server is gone: the categories request fails
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(1).performClick(); settle()
        val categories = awaitShown<ProductCategoryFragment>(home)
        val timeout = categories.binding.custAllPagesView.timeoutImage!!
        repeat(20) { if (timeout.visibility != View.VISIBLE) settle(1) }
        assertEquals(View.VISIBLE, timeout.visibility)
    }

    @Test fun addToCartAsksForAnUnchosenOptionAndCapsTheQuantityAtTheStock() {
        val home = AppStart.launch(server) as HomeActivity
        current = home
        // The hoodie has no default variation: nothing is chosen when its options show.
        product(12).addProperty("default_variation", 0)
        val hoodie = openDetail(home, 12)
        repeat(20) { if (hoodie.attributeAdapter == null || hoodie.binding.btnAddCart.visibility != View.VISIBLE) settle(1) }
        hoodie.binding.btnAddCart.performClick()
        settle(1)
        assertEquals("Please select Size", ShadowToast.getTextOfLatestToast())
        assertTrue(ApiData.getCartProducts(home).isEmpty())
        back(home)
        // The wallet: 2 in stock; one added, then 5 typed as the quantity is cut to the stock.
        val wallet = openDetail(home, 14)
        wallet.binding.btnAddCart.performClick()
        settle(1)
        // The added-to-cart bar's close icon hides it.
        wallet.binding.bottomView.ivClose.performClick()
        assertEquals(View.GONE, wallet.binding.bottomView.root.visibility)
        wallet.binding.etQuantity.setText("5")
        wallet.binding.etQuantity.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        settle(1)
        assertEquals("2", wallet.binding.etQuantity.text.toString())
        assertEquals(listOf("2"), ApiData.getCartProducts(home).map { it.quantity })
        // At the stock, the stepper's + adds no more.
        wallet.binding.ivIncrease.performClick()
        settle(1)
        assertEquals(listOf("2"), ApiData.getCartProducts(home).map { it.quantity })
    }

    @Test fun anEmptySearchOpensNoResults() {
        // The search field cleared (an empty query): the search screen stays, no product search is made.
        val activity = search("product", "")
        settle()
        assertTrue("shown: " + shown(activity), shown(activity) is SearchFragment)
    }

    @Test fun anEmptyWishlistShowsItsEmptyImage() {
        server.data().getAsJsonArray("customers")[0].asJsonObject.add("wishlist", com.google.gson.JsonArray())
        val (_, wish) = openWishlist()
        repeat(20) { if (wish.binding.ivEmptyWishlist.visibility != View.VISIBLE) settle(1) }
        assertEquals(View.VISIBLE, wish.binding.ivEmptyWishlist.visibility)
    }
}
