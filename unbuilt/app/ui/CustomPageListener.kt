/*
 * Groups six unrelated callbacks around one untyped target. Each callback casts target to the
 * single type it needs, so an instance only works for the callback that matches what it was built
 * with; any other call throws a ClassCastException. The callbacks cover swipe-to-refresh of a
 * custom page with a connectivity check, scheduling of stored targets, parsing of a state string,
 * an inverse transfer function, map camera idle updates, and cancelling a scheduled future once a
 * task completes.
 */
package app.ui

import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.v0_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import maps.MapCameraController
import monitor.StateMonitor
import parsing.ParsedValue
import scheduling.ScheduleInitializer
import sync.Guard
import app.theme.ThemeColors
import java.util.concurrent.ScheduledFuture

class CustomPageListener(@JvmField val target: Any?) : ActionHandler, SwipeRefreshLayout.OnRefreshListener,
    StateMonitor.Listener, Guard.CriticalSection<Any?>, OnCompleteListener<Any>,
    GoogleMap.OnCameraIdleListener {

    override fun onRefresh() {
        val view = target as AMSCustomPageView
        val layout = view.swipeRefreshLayout!!
        // The spinner is stopped before the network check, whichever branch runs. Both
        // swipeRefreshLayout and pageContext must be non-null, or the !! throws.
        layout.isRefreshing = false
        val context = view.pageContext!!
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        // Online means an active network with Wi-Fi (1) or cellular (0) transport
        val online: Boolean
        if (activeNetwork != null) {
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            online = if (capabilities != null) {
                capabilities.hasTransport(1) || capabilities.hasTransport(0)
            } else {
                false
            }
        } else {
            online = false
        }

        // Online hides the timeout image and asks the reload listener, if set, to reload. Offline
        // shows only the no-internet image and hides the page root, progress and scroll views.
        if (online) {
            view.imgTimeout.visibility = View.GONE
            view.reloadListener?.reload()
        } else {
            view.imgTimeout.setImageResource(ThemeColors.getNoInternetImageRes())
            view.imgTimeout.visibility = View.VISIBLE
            view.mainPageRoot.visibility = View.GONE
            view.progressView?.visibility = View.GONE
            view.scrollPage.visibility = View.GONE
        }
    }

    /**
     * Schedules every active target loaded from the event store with argument 1, then returns null
     * as the section's result.
     */
    override fun getValue(): Any? {
        val initializer = target as ScheduleInitializer
        for (transportTarget in initializer.eventStore.loadActiveTargets()) {
            initializer.scheduler.schedule(transportTarget, 1)
        }
        return null
    }

    override fun onStateChanged(active: Boolean) {
        val str = target as String
        // Inactive changes are ignored. Any Exception thrown while parsing or inside the v0_2.j
        // call is caught and dropped, so a malformed string stores nothing. Values whose primary
        // or secondary part is null are skipped as well.
        if (active) {
            try {
                val parsed = ParsedValue(str)
                val valid = parsed.primary != null && parsed.secondary != null

                if (valid) {
                    v0_2.j(parsed.key, parsed.toString())
                }
            } catch (exception: Exception) {
            }
        }
    }

    override fun transformValue(d: Double): Double {
        val params = target as TransferParameters

        // Worked example with scale 1, offset 0, powerOffset 0, gamma 2, threshold 0.5 and slope
        // 0.2, giving a cut-off of 0.1. d = 0.25 takes the power branch: sqrt(0.25) = 0.5. d =
        // 0.05 takes the linear branch: (0.05 - 0) / 0.2 = 0.25 when linearOffset is 0.
        val scale = params.scale
        val threshold = params.linearThreshold
        val slope = params.linearSlope

        // Inverse of the piecewise transfer: power segment above the threshold, linear segment below
        return if (d >= threshold * slope) {
            (Math.pow(d - params.powerOffset, 1.0 / params.gamma) - params.offset) / scale
        } else {
            (d - params.linearOffset) / slope
        }
    }

    override fun onCameraIdle() {
        val controller = target as MapCameraController

        // The moving flag is cleared before the new position is published, so observers of
        // position already see the camera as settled.
        controller.cameraState.isMoving.value = false
        val viewModel = controller.cameraState
        val cameraPosition = controller.map.cameraPosition

        viewModel.position.value = cameraPosition
    }

    /**
     * cancel(false) does not interrupt a future that is already running; it only stops one that
     * has not started.
     */
    override fun onComplete(task: Task<Any>) {
        (target as ScheduledFuture<*>).cancel(false)
    }
}
