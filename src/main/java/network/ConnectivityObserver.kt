package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.NetworkStatusViewModel

/**
 * Posts the device's connectivity into the view model's networkStatus while the activity is started:
 * the current state on start, then every network gained or lost.
 */
class ConnectivityObserver(
    private val activity: ComponentActivity,
    private val viewModel: NetworkStatusViewModel
) : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {

    private val connectivityManager =
        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        viewModel.networkStatus.value = NetworkChecker(activity).isNetworkAvailable()
        connectivityManager.registerDefaultNetworkCallback(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        connectivityManager.unregisterNetworkCallback(this)
    }

    override fun onAvailable(network: Network) {
        viewModel.networkStatus.postValue(true)
    }

    override fun onLost(network: Network) {
        viewModel.networkStatus.postValue(false)
    }
}
