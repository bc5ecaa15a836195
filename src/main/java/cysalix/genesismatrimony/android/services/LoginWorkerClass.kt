package cysalix.genesismatrimony.android.services

import app.config.AppCredentials

import app.logging.AppLogger
import app.theme2.AppConfig

import app.realtime.LoginChannelListener
import app.realtime.TripleChannelEventListener
import app.realtime.WorkerEventListener

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

/**
 * Background counterpart of LoginService that subscribes to the same device channel from
 * WorkManager.
 */
class LoginWorkerClass(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {


    @SuppressLint("HardwareIds")
    override fun doWork(): Result {

        val context = applicationContext

        val options = PusherOptions()
        options.setCluster("mt1")
        options.setEncrypted(true)
        options.setHost(AppConfig.pusherHost)
        if (AppConfig.pusherPort != 0) {
            options.setWsPort(AppConfig.pusherPort)
            options.setEncrypted(false)
        }
        // Any environment other than "live" selects the test key.
        val appKey =
            if (AppCredentials.environment != "live") "YOUR_PUSHER_TEST_KEY" else "YOUR_PUSHER_LIVE_KEY"
        val pusher = Pusher(appKey, options)
        pusher.connect(
            TripleChannelEventListener(pusher),
            ConnectionState.ALL
        )
        val channelName = "ObvoMex" +
                Settings.Secure.getString(applicationContext.contentResolver, "android_id")
        val channel = pusher.subscribe(channelName, LoginChannelListener())
        // The named event gets its own listener; bindGlobal below still receives every event, this
        // one included.
        channel.bind("App/Events/Senddatatoapp", LoginChannelListener())
        channel.bindGlobal(WorkerEventListener(pusher, this, context))

        // Success is reported right after subscribing; the connection is not held open by this
        // worker.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        AppLogger.log("WorkerClass", "---------onStopped----------")

    }

}
