/*
 * Base for activities that log each lifecycle step through AppLogger and watch connectivity while
 * visible. onStart registers a fresh NetworkMonitor with the ConnectivityManager, and onStop
 * unregisters it. Monitor events reach onNetworkAvailable and onNetworkLost, which pass them on to
 * the subclass handlers unless AppConfig.networkEventsDisabled is set. Activity results go to the
 * Facebook CallbackManager first, when one is set.
 */
package cysalix.genesismatrimony.android.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import app.theme2.AppConfig
import handler.ProgressHandler
import app.logging.AppLogger
import monitor.NetworkMonitor

abstract class BaseActivity: AppCompatActivity(),
    NetworkMonitor.Listener {
    var progressHandler: ProgressHandler? = null
    var networkHandler: com.facebook.login.LoginManager?=null
    var activityResultHandler: com.facebook.CallbackManager?=null

    lateinit var networkMonitor: NetworkMonitor
    lateinit var connectivityManager: ConnectivityManager

    abstract fun handleNetworkAvailable()

    abstract fun handleNetworkLost()

    /**
     * Final so that subclasses cannot bypass the networkEventsDisabled check; they react through
     * handleNetworkAvailable and handleNetworkLost instead.
     */
    final override fun onNetworkAvailable() {
        if (!AppConfig.networkEventsDisabled){
            handleNetworkAvailable()
        }
    }

    final override fun onNetworkLost() {
        if (!AppConfig.networkEventsDisabled){
            handleNetworkLost()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Skipped when activityResultHandler is null; the superclass is still called in every
        // case.
        activityResultHandler?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The platform calls this two-argument overload only for activities declared to persist across
     * reboots, so ordinary activities do not log CREATED.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        AppLogger.log(this::class.java.name, "CREATED")
    }

    final override fun onDestroy() {
        super.onDestroy()
        AppLogger.log(this::class.java.name, "DESTROYED")
    }

    final override fun onPause() {
        super.onPause()
        AppLogger.log(this::class.java.name, "PAUSED")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(this::class.java.name, "RESUMED")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.log(this::class.java.name, "STARTED")
        // A new monitor is created on each start, so the callback unregistered in onStop is the
        // same one registered here.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkMonitor = NetworkMonitor(this)
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(networkRequest, networkMonitor)
    }

    final override fun onStop() {
        super.onStop()
        AppLogger.log(this::class.java.name, "STOPPED")
        connectivityManager.unregisterNetworkCallback(networkMonitor)
    }
}
