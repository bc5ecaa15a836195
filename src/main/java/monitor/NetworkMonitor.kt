package monitor

import android.net.ConnectivityManager
import android.net.Network

/** Tells its listener when a network comes up or goes away. */
class NetworkMonitor(private val listener: Listener) : ConnectivityManager.NetworkCallback() {

    interface Listener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }

    override fun onAvailable(network: Network) {
        listener.onNetworkAvailable()
    }

    override fun onLost(network: Network) {
        listener.onNetworkLost()
    }
}
