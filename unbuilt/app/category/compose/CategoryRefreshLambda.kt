/*
 * Refreshes a category view when refresh is enabled. It raises the loading flag and checks the
 * active network's transports. Online, it re-applies the category value and fires onLoad; offline
 * with items, it fires onLoad alone; offline without items, it swaps in the status-image content.
 * The flag is lowered after any of the three branches.
 */
package app.category.compose

import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.logging.Logger
import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class CategoryRefreshLambda(
    private val state: AMSCategoryValue,
    private val view: AMSCategoryComposeView,
    private val items: List<PageListItem>,
    private val loadingState: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        Logger.log("Base Library","refresh")
        // When refresh is disabled nothing happens, not even toggling the loading flag.
        if (this.state.showRefresh) {
            loadingState.value = true
            // appContext must be set whenever showRefresh is true; the !! throws otherwise.
            val connectivityManager =
                this.view.appContext!!.getSystemService("connectivity") as ConnectivityManager
            // Starts false, so a missing active network or missing capabilities both count as
            // offline.
            var isNetworkAvailable = false
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                // Counts as available only if the active network has transport 1 or 0; other
                // transports do not.
                if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(
                        0
                    ))
                ) {
                    isNetworkAvailable = true
                }
            }
            if (isNetworkAvailable) {
                this.view.applyCategoryValue(this.state)
                this.view.callbacks?.onLoad()
            } else if (this.items.size > 0) {
                // Offline with at least one item already listed, the existing content stays
                // visible and only the load callback runs.
                this.view.callbacks?.onLoad()
            } else {
                // Offline with no items, the content is replaced by the no-internet status image.
                this.view.hideContent()
                this.view.composeView?.setContent( composableLambdaInstance(
                        -44418984,
                        true,
                        VisibleCategoryLambda(this.view)
                    )
                )
            }
            loadingState.value = false
        }
    }
}
