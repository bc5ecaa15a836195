package cysalix.genesismatrimony.android.services

import app.config.AppCredentials

import app.logging.AppLogger
import app.theme2.AppConfig

import app.realtime.LoginChannelListener
import app.realtime.LoginEventListener
import app.realtime.TripleChannelEventListener

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

import cysalix.genesismatrimony.android.R

/**
 * Foreground service that keeps a Pusher connection open for the device's login channel.
 */
class LoginService : Service() {

    private val binder = LocalBinder()

    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Each start opens a new Pusher connection and subscription; none are closed here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log(LoginService::class.java.name, "Inside the Login Service----------")
        val options = PusherOptions()
        options.setCluster("mt1")
        options.setEncrypted(true)
        options.setHost(AppConfig.pusherHost)
        if (AppConfig.pusherPort != 0) {
            options.setWsPort(AppConfig.pusherPort)
            options.setEncrypted(false)
        }
        val pusher = Pusher(AppCredentials.pusherKey, options)
        pusher.connect(
            TripleChannelEventListener(pusher),
            ConnectionState.ALL
        )

        // The channel name is the fixed prefix plus the device's ANDROID_ID, so each device
        // listens on its own channel.
        val channelName = "ObvoMex" +
                Settings.Secure.getString(applicationContext.contentResolver, "android_id")
        val channel = pusher.subscribe(channelName, LoginChannelListener())
        channel.bindGlobal(LoginEventListener(pusher, this))

        val CHANNELID = "Foreground Service ID"
        val notificationChannel = NotificationChannel(
            CHANNELID,
            CHANNELID,
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
        val notification = Notification.Builder(applicationContext, CHANNELID)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main))
            .setSmallIcon(R.drawable.ic_bell)
            .setContentTitle(resources.getString(R.string.app_name))
            .setContentText("Running...")
            .setSubText("")
            .setAutoCancel(true)
            .setChannelId(CHANNELID)
            .build()

        // The foreground service type is only passed from Android 14 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The three-argument startForeground with a type is only used from API 34; older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    1, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                // startForeground must be called soon after the service starts, or the system
                // stops the app.
                startForeground(1, notification)
            }
        } else {
            startForeground(1, notification)
        }
        // Returns the default Service start mode.
        return super.onStartCommand(intent, flags, startId)
    }


    companion object {
        const val DEFAULT_ID = 0
    }
}
