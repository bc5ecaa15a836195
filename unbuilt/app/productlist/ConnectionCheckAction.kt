/*
 * Retry handler for the product list that does nothing unless view.retryEnabled is true. It sets
 * isLoading and reads the active network's capabilities. If the network has Wi-Fi or cellular
 * transport and a listener is set, it refreshes the paging items and sets the compose view content
 * twice: first to a loading composable, then to a TranslationFragment built from isOnline's
 * current value.
 */
package app.productlist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ConnectionCheckAction(
    val view: AMSProductListComposeView,
    val callbacks: LazyPagingItems<ListSettings>,
    val isOnline: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (view.retryEnabled == true) {
            isLoading.value = true
            // view.viewContext!! throws NullPointerException when no context is set, before any
            // network check is made.
            val connectivityManager = view.viewContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkInfo = connectivityManager.activeNetwork
            val capabilities = if (networkInfo != null) connectivityManager.getNetworkCapabilities(networkInfo) else null
            // When there is no active network, capabilities is null and this evaluates to false;
            // transports other than Wi-Fi and cellular also count as not connected.
            val connected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            if (connected) {
                if (view.listener != null) {
                    callbacks.refresh()
                    view.composeView?.setContent(LoadingComposables.loadingContent)
                    val isFreshlyOnline = isOnline.value
                    view.composeView?.setContent(
                        composableLambdaInstance(
                            108680757,
                            true,
                            TranslationFragment(isFreshlyOnline)
                        )
                    )
                }
            }
            // onReload runs whenever retry is enabled, whether or not the connection check passed.
            view.listener?.onReload()
        }
    }

}
