/*
 * Bundles another set of single-purpose callbacks around one untyped target, each casting it to
 * its own type. They are an info-window click dispatcher for map markers, swipe-to-refresh for a
 * category list (kind 1) or a web view (any other kind), a success callback that forwards a String
 * to a stored function, a metrics loader, and an EOTF wrapper that clamps its input. Calling a
 * callback that does not match the target's type throws a ClassCastException.
 */
package app.ui

import android.net.ConnectivityManager
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView
import com.obvomex.baselibrary.webview.AMSWebView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnSuccessListener
import maps.MapNodeApplier
import maps.MarkerGroupNode
import maps.MarkerNode
import network.NetworkUtils
import storage.MetricsStore
import sync.Guard
import app.theme.ThemeColors

// Shared listener; kind selects the refresh behaviour for the target it was created with
class PageRefreshListener(@JvmField val target: Any?, @JvmField val kind: Int) : ActionHandler,
    Guard.CriticalSection<Any?>, OnSuccessListener<Any>, SwipeRefreshLayout.OnRefreshListener,
    GoogleMap.OnInfoWindowClickListener {

    override fun onInfoWindowClick(marker: Marker) {
        val applier = target as MapNodeApplier
        var handler: ((Marker) -> Unit)? = null
        // The scan stops at the first MarkerNode whose marker equals the clicked one. Each
        // MarkerGroupNode passed on the way sets its group handler, and a later group node
        // replaces an earlier one. If nothing is set, no handler runs.
        for (node in applier.nodes) {
            if (node is MarkerNode) {
                if (node.marker == marker) {
                    handler = node.onInfoWindowClick
                    break
                }
            }
            if (node is MarkerGroupNode) {
                handler = node.infoWindowClickHandler.value
            }
        }

        if (handler != null) {
            handler(marker)
        }
    }

    override fun onRefresh() {
        when (kind) {
            1 -> {
                val view = target as AMSCustomCategoryListView
                val layout = view.swipeRefreshLayout!!
                layout.isRefreshing = false
                val context = view.pageContext!!
                // The spinner is stopped first. When connected, the timeout image is hidden and
                // the reload listener, if any, is called. Otherwise the no-internet image is shown
                // while the list itself is left visible.
                if (NetworkUtils.isConnected(context)) {
                    view.timeoutImage?.visibility = View.GONE
                    view.reloadListener?.reload()
                } else {
                    view.timeoutImage?.setImageResource(ThemeColors.getNoInternetImageRes())
                    view.timeoutImage?.visibility = View.VISIBLE
                }
            }
            else -> {
                val view = target as AMSWebView
                // Swiping is disabled for the duration of the check and re-enabled at the end,
                // even when pageContext is null, so a second pull cannot start mid-check.
                view.swipeRefreshLayout?.isEnabled = false
                view.swipeRefreshLayout?.isRefreshing = false
                val context = view.pageContext
                if (context != null) {
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    val activeNetwork = manager.activeNetwork
                    // Online means an active network with Wi-Fi (1) or cellular (0) transport
                    val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                    val online = capabilities != null && (capabilities.hasTransport(1) || capabilities.hasTransport(0))
                    // When online, the browser's load-error flag is cleared before reloading, so
                    // the reload does not start in the previous error state.
                    if (online) {
                        view.hideNoInternetView()
                        view.browser?.setLoadError(false)
                        view.browser?.reload()
                    } else {
                        view.showNoInternetView()
                    }
                }
                view.swipeRefreshLayout?.isEnabled = true
            }
        }
    }

    override fun onSuccess(result: Any) {
        // Both casts are unchecked, so a non-String result or a target of another type fails here
        // at runtime.
        val translation = target as (String) -> Unit
        val translatedText = result as String
        translation(translatedText)
    }

    override fun getValue(): Any? {
        return (target as MetricsStore).loadMetrics()
    }

    override fun transformValue(d: Double): Double {
        val rgb = target as RgbColorSpace
        // The input is clamped to the colour space's min and max before the EOTF runs. For
        // example, with a range of 0 to 1, an input of 1.4 is decoded as 1.0.
        return rgb.eotfFunction.transformValue(d.coerceIn(rgb.min, rgb.max))
    }
}
