package cysalix.genesismatrimony.android

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.checkout.DashboardFragment
import app.checkout.DefaultDataFragment
import app.checkout.PostListFragment
import app.theme2.AppConfig
import app.util.Utils
import com.google.gson.JsonParser
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import cysalix.genesismatrimony.android.base.AppDatabase
import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding
import cysalix.genesismatrimony.android.services.PaymentService
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import data.entities.CustomPostEntity
import data.entities.PostListEntity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.util.concurrent.Executor

/** Background parts (issue 12, jobs 3-6): offline mode's local database, ads, the payment countdown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before fun setUp() {
        server = StubServer.start()
        AppDatabase.instance = null
    }
    @After fun tearDown() {
        server.stop()
        // The offline switch and the database live in app-wide objects that outlast a test.
        AppConfig.offlineMode = false
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun config() = server.data().getAsJsonObject("config")
    private fun theme() = config().getAsJsonObject("theme")

    private fun settle(activity: android.app.Activity, seconds: Int = 3) = repeat(4 * seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        Thread.sleep(100)
    }

    private fun shown(a: FragmentActivity): Fragment? =
        a.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view?.parent != null }

    @Test fun offlineModeShowsTheSavedMenuAndContentWithTheServerStopped() {
        theme().getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty("enable_offline_mode", 1)
        // A store of service 4: its start needs no settings call, which has no saved copy.
        config().addProperty("service", 4)
        val items = theme().getAsJsonObject("app_settings").getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items")
        items.set(1, JsonParser.parseString("""{"item_type":"blog_list","item_name":"Blog","item_title":"Blog","id":2,"status":1,
            "item_position":1,"is_default":0,"item_icon":"grid.png","item_icon_type":"light","invidual_selected_item_id":""}"""))
        // Online, with offline mode on (never switched off): home, then the blog list, which are saved.
        var home = AppStart.launch(server) as HomeActivity
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(1).performClick()
        settle(home)
        assertTrue(AppStart.texts(home).contains("How to wash cotton shirts"))

        // The server stops and the phone loses its network; the app starts again and its retry page is tapped.
        server.stop()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = AppStart.settle(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()) as MainActivity
        (shown(start) as DefaultDataFragment).binding.parentll.performClick()
        home = AppStart.settle(start) as HomeActivity
        settle(home)
        val offlineHome = AppStart.texts(home)
        println("offline home: $offlineHome")
        assertTrue(offlineHome.containsAll(listOf("Home", "Blog", "Cart", "Profile", "Settings", "Summer sale: up to 20% off")))
        // The blog list comes from the local database.
        home.findViewById<AMSBottomBar>(R.id.bottom_bar).getChildAt(1).performClick()
        settle(home)
        println("offline blog: ${AppStart.texts(home)}")
        assertTrue(shown(home) is PostListFragment)
        assertTrue(AppStart.texts(home).containsAll(listOf("Spring collection is here", "How to wash cotton shirts")))
    }

    @Test fun savedPostsOfATermAreThoseThatListThatTerm() {
        val dao = AppDatabase.getInstance(app).getAdminDao()
        fun post(id: String, terms: List<Int>) = PostListEntity(id, null, null, "", null, "", "", "", "", id, "publish", false, id, "post", null, hashMapOf("categories" to terms))
        fun custom(p: PostListEntity) = CustomPostEntity(p.postId, null, null, "", null, "", "", "", "", p.slug, "publish", false, p.title, "book", null, p.taxonomyMap, "books", "book")
        val posts = listOf(post("1", listOf(3)), post("2", listOf(13, 30)), post("3", listOf(7, 3)))
        // Room refuses the main thread.
        val found = java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<List<String>>> {
            dao.insertPosts(posts)
            dao.insertCustomPosts(posts.map { custom(it) })
            listOf(dao.postsByTermId(3, 10, 0).map { it.postId }, dao.customPostsByTermId(3, 10, 0, "books").map { it.postId })
        }.get()
        assertEquals(listOf(listOf("1", "3"), listOf("1", "3")), found)
    }

    /** The on-screen texts of [v] and what it holds. */
    private fun textsIn(v: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is android.widget.TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(v)
        return out
    }

    @Test fun homeAdSlotsShowTheConfiguredBannerOrNothing() {
        val monetization = theme().getAsJsonObject("app_monetization")
        monetization.addProperty("implementation_version", "2")
        monetization.add("app_monetization_data", JsonParser.parseString("""[{"type":"banner","ad_status":"active","ad_position":"1",
            "android_ad_unit_id":"unit-home-top","location":[{"module_name":"home_screen","item":"","ad_position":"top"}]}]"""))
        var home = AppStart.launch(server) as HomeActivity
        settle(home)
        var dashboard = home.supportFragmentManager.fragments.first { it is DashboardFragment } as DashboardFragment
        var b = dashboard.binding as AccountFragmentBinding
        println("ads: top ${textsIn(b.llAdTop)} bottom ${textsIn(b.llAdBottom)}")
        assertEquals(listOf("Ad: unit-home-top"), textsIn(b.llAdTop))
        assertEquals(View.GONE, b.llAdBottom.visibility)
        // No ad units configured: both slots stay empty.
        monetization.add("app_monetization_data", JsonParser.parseString("[]"))
        config().addProperty("init_updated_at", "2025-02-02 00:00:00")
        home = AppStart.launch(server) as HomeActivity
        settle(home)
        dashboard = home.supportFragmentManager.fragments.first { it is DashboardFragment } as DashboardFragment
        b = dashboard.binding as AccountFragmentBinding
        assertEquals(View.GONE, b.llAdTop.visibility)
        assertEquals(View.GONE, b.llAdBottom.visibility)
        assertTrue(AppStart.texts(home).none { it.startsWith("Ad: ") })
    }

    @Test fun paymentWorkerCountsDownFromFiveMinutes() {
        val ticks = ArrayList<String>()
        val observer = androidx.lifecycle.Observer<String> { ticks += it }
        Utils.statusLiveData.observeForever(observer)
        // WorkManager runs the worker on a thread of its own (here one with a looper, which the countdown needs).
        val thread = HandlerThread("work").apply { start() }
        val onThread = Executor { Handler(thread.looper).post(it) }
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName())
            .setExecutor(onThread).setTaskExecutor(onThread).build())
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(PaymentService::class.java))
        // A second at a time, until three seconds have been counted (the worker starts when WorkManager gets to it).
        var seconds = 0
        while (!ticks.contains("4 min:57 sec") && seconds++ < 20) {
            shadowOf(thread.looper).idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
        Utils.statusLiveData.removeObserver(observer)
        // WorkManager's instance is process-wide: later tests start without it.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        thread.quit()
        // From five minutes down, a second at a time (two ticks that land together show as the later one).
        val countdown = (300 downTo 280).map { "${it / 60} min:${it % 60} sec" }
        assertTrue("$ticks", "4 min:57 sec" in ticks)
        assertEquals(countdown.filter { it in ticks }, ticks)
    }
}
