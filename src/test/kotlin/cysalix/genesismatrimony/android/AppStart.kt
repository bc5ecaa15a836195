package cysalix.genesismatrimony.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.config.AppCredentials
import app.theme2.AppConfig
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File
import kotlin.coroutines.ContinuationInterceptor

/**
 * Starts the app as a launcher does, under Robolectric: the stand-in server on a loopback port,
 * AppConfig.baseUrl pointed at it, the Application from the manifest, then the launcher activity
 * with the launcher's intent; the main looper runs until the screen settles, following any
 * activity the app starts. Used by the tests and by the README's start command.
 */
object AppStart {
    /** The run's setting: every server the app knows by address is the stand-in on this machine. */
    fun pointAt(server: StubServer) {
        // "local" is an environment applyEnvironment has no hosts for, so it keeps these.
        AppCredentials.environment = "local"
        AppConfig.baseUrl = server.baseUrl()
        AppConfig.adminApiUrl = server.baseUrl() + "/api/"
        // Frames are drawn only when the harness asks: the app's endless shimmer animations would
        // otherwise keep every step of the looper busy.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        wakeComposeDispatcher()
    }

    private var composeTest: Any? = null

    /**
     * Compose's main-thread dispatcher lives as long as the JVM, but between tests Robolectric drops
     * the looper's messages and the Choreographer's callbacks: a wake-up it had posted is lost while
     * its flag stays set, and no recomposition runs again. Its wake-ups are posted anew; frame waits
     * left by an earlier test's windows are dropped.
     */
    private fun wakeComposeDispatcher() {
        val d = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val wake = field("dispatchCallback").get(d)
        synchronized(field("lock").get(d)!!) {
            val frames = field("toRunOnFrame").get(d) as MutableList<*>
            if (composeTest !== app) frames.clear()
            composeTest = app
            field("scheduledFrameDispatch").setBoolean(d, frames.isNotEmpty())
            if (frames.isNotEmpty()) d.choreographer.postFrameCallback(wake as android.view.Choreographer.FrameCallback)
            val tasks = field("toRunTrampolined").get(d) as Collection<*>
            field("scheduledTrampolineDispatch").setBoolean(d, tasks.isNotEmpty())
            if (tasks.isNotEmpty()) (field("handler").get(d) as android.os.Handler).post(wake as Runnable)
        }
    }

    fun launch(server: StubServer, settleMs: Long = 8000): Activity {
        pointAt(server)
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .addCategory(Intent.CATEGORY_LAUNCHER)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        return settle(Robolectric.buildActivity(cls, launch).setup().get(), settleMs)
    }

    /** Runs the main looper until the screen settles, following every activity the app starts. */
    fun settle(from: Activity, settleMs: Long = 8000): Activity {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        var activity = from
        val end = System.currentTimeMillis() + settleMs
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 20) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle || looper.nextScheduledTaskTime.toMillis() != 0L
            looper.idleFor(java.time.Duration.ofMillis(100))
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                @Suppress("UNCHECKED_CAST")
                val c = Class.forName(next.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(c, next).setup().get()
                quiet = 0
            } else if (busy) quiet = 0 else quiet++
            Thread.sleep(50)
        }
        return activity
    }

    /** The texts on screen: TextViews and Compose text nodes, in drawing order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
