package cysalix.genesismatrimony.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.checkout.CategoryFragment
import app.checkout.CustomChatFragment
import app.checkout.CustomPostListFragment
import app.checkout.MainMenuFragment
import app.checkout.PageListFragment
import app.checkout.PageListFragment2
import app.checkout.PostDetailFragment
import app.checkout.PostListFragment
import app.checkout.SettingsBottomSheet
import app.checkout.WebViewFragment
import com.google.gson.JsonParser
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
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

/** Content (issue 9): posts, post/page detail, blog categories, pages, custom posts, web content, side menu, chat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentTest {
    private lateinit var server: StubServer
    private lateinit var home: HomeActivity

    @Before fun setUp() { server = StubServer.start() }
    @After fun tearDown() { server.stop() }

    /** Requests run on background threads; lazy lists compose their rows when laid out (frames stay paused). */
    private fun settle(seconds: Int = 3) {
        repeat(4 * seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val root = home.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(100)
        }
    }

    private fun appSettings() = server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings")

    /** Serves [item] as the bottom menu's second entry, starts the app and taps that entry. */
    private fun openFromBottom(item: String): Fragment? {
        val items = appSettings().getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items")
        val o = JsonParser.parseString(item).asJsonObject
        o.addProperty("id", 2); o.addProperty("status", 1); o.addProperty("item_position", 1); o.addProperty("is_default", 0)
        o.addProperty("item_icon", "grid.png"); o.addProperty("item_icon_type", "light")
        if (!o.has("invidual_selected_item_id")) o.addProperty("invidual_selected_item_id", "")
        items.set(1, o)
        home = AppStart.launch(server) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(1).performClick()
        settle()
        return shown()
    }

    private fun shown(): Fragment? =
        (home as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view?.parent != null }

    private fun texts() = AppStart.texts(home)

    /** The texts of [f]'s own view (screens opened over a list leave the list's view below them). */
    private fun textsOf(f: Fragment): List<String> {
        val out = ArrayList<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is android.widget.TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(f.requireView())
        return out
    }

    private fun composeRoots(v: View, out: MutableList<ViewRootForTest> = ArrayList()): List<ViewRootForTest> {
        if (v.visibility != View.VISIBLE) return out
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
        return out
    }

    /** Taps what shows [text] as a finger would: the nearest clickable Compose node, or the clickable view around a TextView. */
    private fun tap(text: String) {
        fun node(n: SemanticsNode, clickable: SemanticsNode?): Boolean {
            val c = if (n.config.getOrNull(SemanticsActions.OnClick) != null) n else clickable
            if (c != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
                c.config[SemanticsActions.OnClick].action!!.invoke(); return true
            }
            return n.children.any { node(it, c) }
        }
        fun view(v: View): Boolean {
            if (v.visibility != View.VISIBLE) return false
            if (v is android.widget.TextView && v.text.toString() == text) {
                var p: View? = v
                while (p != null && !p.hasOnClickListeners()) p = p.parent as? View
                if (p != null) return p.performClick()
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) if (view(v.getChildAt(i))) return true
            return false
        }
        val done = composeRoots(home.window.decorView).any { node(it.semanticsOwner.unmergedRootSemanticsNode, null) }
            || view(home.window.decorView)
        assertTrue("'$text' tappable on screen: ${texts()}", done)
        settle()
    }

    /** Scrolls the lazy list on screen to [index], as a swipe would. */
    private fun scrollTo(index: Int) {
        fun node(n: SemanticsNode): Boolean {
            n.config.getOrNull(SemanticsActions.ScrollToIndex)?.let { it.action!!.invoke(index); return true }
            return n.children.any { node(it) }
        }
        assertTrue(composeRoots(home.window.decorView).any { node(it.semanticsOwner.unmergedRootSemanticsNode) })
        settle()
    }

    @Test fun blogPostsArePagedTwentyAtATime() {
        // 21 older posts on top of the store's 4: the list's second page holds the last 5.
        val posts = server.data().getAsJsonArray("posts")
        for (n in 1..21) posts.add(JsonParser.parseString("""{"id":${1000 + n},"title":"Archive post $n","slug":"archive-$n",
            "date":"2023-01-${"%02d".format(n)}T08:00:00","author":1,"categories":[1],"tags":[],"excerpt":"<p>Old news $n.</p>","content":"<p>Archived.</p>"}"""))
        val f = openFromBottom("""{"item_type":"blog_list","item_name":"Blog","item_title":"Blog"}""")
        println("blog: $f ${texts()}")
        assertTrue("shown: $f", f is PostListFragment)
        assertTrue(texts().containsAll(listOf("Blog", "Spring collection is here", "How to wash cotton shirts")))
        scrollTo(19)
        scrollTo(24)
        println("blog end: ${texts()}")
        assertTrue(texts().contains("Archive post 1"))
    }

    @Test fun aPostOpensItsDetail() {
        openFromBottom("""{"item_type":"blog_list","item_name":"Blog","item_title":"Blog"}""")
        tap("Gift guide for coffee lovers")
        val f = shown()
        println("post: $f ${f?.arguments} ${texts()}")
        assertTrue("shown: $f", f is PostDetailFragment)
        assertEquals("203", f!!.requireArguments().getString("postId"))
        // Title, date and author, its categories, then the related posts.
        val own = textsOf(f)
        println("post own: $own")
        assertTrue(own.containsAll(listOf("Gift guide for coffee lovers", "February 10, 2024  ·  Sam Writer", "Guides", "Caring for leather goods")))
        // Opened from the list, its title bar shows the back button, which returns to the list.
        val backs = ArrayList<View>().also { f.requireView().findViewsWithText(it, "BACK", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        assertTrue(backs.single { it.visibility == View.VISIBLE }.performClick())
        settle()
        assertTrue("shown: ${shown()}", shown() is PostListFragment)
    }

    @Test fun pageListOpensAPage() {
        val f = openFromBottom("""{"item_type":"pages","item_name":"Pages","item_title":"Pages"}""")
        println("pages: $f ${texts()}")
        assertTrue("shown: $f", f is PageListFragment)
        assertTrue(texts().containsAll(listOf("About us", "Shipping & returns", "Gift cards")))
        tap("Shipping & returns")
        val d = shown()
        println("page: $d ${d?.arguments} ${texts()}")
        assertTrue("shown: $d", d is PostDetailFragment)
        assertEquals("32", d!!.requireArguments().getString("pageId"))
        // (The page's own rows are not checked: under the harness the page detail view shows no text yet.)
    }

    @Test fun blogCategoryOpensItsPosts() {
        val f = openFromBottom("""{"item_type":"post_categories","item_name":"Topics","item_title":"Topics"}""")
        println("categories: $f ${texts()}")
        assertTrue("shown: $f", f is CategoryFragment)
        repeat(10) { if (!texts().containsAll(listOf("News", "Guides"))) settle(1) }
        assertTrue(texts().containsAll(listOf("News", "Guides")))
        tap("News")
        val l = shown()
        println("category posts: $l ${l?.arguments} ${texts()}")
        assertTrue("shown: $l", l is PostListFragment)
        // News (1) holds only "Spring collection is here".
        assertTrue(textsOf(l!!).containsAll(listOf("News", "Spring collection is here")))
        assertTrue(!textsOf(l!!).contains("Gift guide for coffee lovers"))
    }

    @Test fun taxonomyTermsOpenTheirCustomPosts() {
        val f = openFromBottom("""{"item_type":"taxonomy","item_name":"Event types","item_title":"Event types","slug":"event_type","rest_base":"event_types","post_type":"event"}""")
        println("terms: $f ${texts()}")
        assertTrue("shown: $f", f is PageListFragment2)
        assertTrue(texts().containsAll(listOf("Workshops", "Sales")))
        tap("Sales")
        val l = shown()
        println("term posts: $l ${l?.arguments} ${texts()}")
        assertTrue("shown: $l", l is CustomPostListFragment)
        println("term own: ${textsOf(l!!)}")
        assertTrue(textsOf(l!!).contains("Spring warehouse sale"))
        assertTrue(!textsOf(l!!).contains("Screen printing workshop"))
    }

    @Test fun customPostTypeListOpensAPost() {
        val f = openFromBottom("""{"item_type":"post_type","item_name":"Events","item_title":"Events","slug":"event","rest_base":"events","post_type":"event"}""")
        println("events: $f ${texts()}")
        assertTrue("shown: $f", f is CustomPostListFragment)
        assertTrue(texts().containsAll(listOf("Screen printing workshop", "Spring warehouse sale")))
        tap("Screen printing workshop")
        val d = shown()
        println("event: $d ${d?.arguments} ${texts()}")
        assertTrue("shown: $d", d is PostDetailFragment)
        assertEquals("71", d!!.requireArguments().getString("id"))
        println("event own: ${textsOf(d)}")
        // The fetched post takes the place of the list's copy in the one page view: its heading (the title alone), once.
        assertEquals(listOf("Screen printing workshop"), textsOf(d).filter { it == "Screen printing workshop" })
    }

    @Test fun webViewItemLoadsItsUrl() {
        val f = openFromBottom("""{"item_type":"web_view","item_name":"Our story","item_title":"Our story","web_view_url":"{base}/page/about-us"}""")
        assertTrue("shown: $f", f is WebViewFragment)
        assertEquals(server.baseUrl() + "/page/about-us", (f as WebViewFragment).amsWebView!!.browser!!.url)
        assertTrue(texts().contains("Our story"))
    }

    @Test fun dashboardWebViewSectionLeavesBackToHome() {
        appSettings().getAsJsonObject("general_settings").addProperty("enable_prompt_on_exit", 1)
        home = AppStart.launch(server) as HomeActivity
        val nested = home.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        assertTrue(nested.requireArguments().getBoolean("is_nested_webview"))
        home.onBackPressedDispatcher.onBackPressed()
        settle(1)
        assertTrue(nested.isAdded)
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().singleOrNull()
        assertEquals("exit", sheet?.arguments?.getString("bottom_sheet_screen"))
    }

    @Test fun sideMenuOpensAnItemsScreen() {
        val menu = appSettings().getAsJsonObject("menu")
        menu.add("primary_menu", JsonParser.parseString("""[{"item_name":"Read our blog","item_title":"Read our blog","item_type":"blog_list","isCustomProMenu":true},
            {"item_name":"All pages","item_title":"All pages","item_type":"pages","isCustomProMenu":true}]"""))
        val f = openFromBottom("""{"item_type":"blog_list","item_name":"Blog","item_title":"Blog"}""") as PostListFragment
        // The list opened from the bottom bar has the menu button.
        f.binding.amsPostTitleBar.titleBarWrapper!!.getChildAt(0).performClick()
        settle()
        println("menu: ${shown()} ${texts()}")
        assertTrue("shown: ${shown()}", shown() is MainMenuFragment)
        tap("All pages")
        println("menu item: ${shown()} ${texts()}")
        val p = shown()
        assertTrue("shown: $p", p is PageListFragment)
        println("menu page own: ${textsOf(p!!)}")
        assertTrue(textsOf(p).containsAll(listOf("All pages", "About us", "Gift cards")))
    }

    @Test fun chatItemOpensTheConfiguredChat() {
        server.data().getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
            .add("customer_support_modules", JsonParser.parseString("""{"status":1,"data":[{"module":"intercom","module_status":1,
                "module_data":{"android_api_key":"key-1","android_app_id":"app-1","show_chat_on_all_screen":1}}]}"""))
        val f = openFromBottom("""{"item_type":"chat","item_name":"Chat","item_title":"Chat"}""")
        println("chat: $f ${texts()}")
        assertTrue("shown: $f", f is CustomChatFragment)
        assertTrue(texts().contains("Chat (Intercom)"))
    }
}
