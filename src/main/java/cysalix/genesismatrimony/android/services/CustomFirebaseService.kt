package cysalix.genesismatrimony.android.services

import app.logging.AppLogger

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.util.Utils

import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Turns incoming FCM messages into local notifications that open HomeActivity.
 */
class CustomFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.log("MessageNotification", remoteMessage.toString())

        AppLogger.log("MessageNotification", remoteMessage.notification?.body.toString())

        // Any failure while building the notification is only logged, so one bad payload never
        // crashes the service.
        try {
            showNotification(remoteMessage)
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }

    }

    override fun onNewToken(token: String) {
        try {
            AppLogger.log("Token", token)

        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

    /**
     * Blocks the calling thread until Glide finishes, so this must not run on the main thread; any
     * load failure falls back to the launcher icon.
     */
    private fun loadBitmap(imagePath: Uri): Bitmap {
        try {
            return Glide.with(applicationContext)
                .asBitmap()
                .load(imagePath)
                .submit()
                .get()
        } catch (e: Exception) {
            return BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main)
        }

    }


    private fun showNotification(remoteMessage: RemoteMessage) {
        try {
            val notificationHandler = NotificationHandler()

            // A missing data key becomes an empty string, so the emptiness checks below treat
            // absent keys the same as keys sent with empty values.
            notificationHandler.item_title = remoteMessage.data["item_title"].orEmpty()
            notificationHandler.item_id = remoteMessage.data["item_id"].orEmpty()
            notificationHandler.slug = remoteMessage.data["slug"].orEmpty()
            notificationHandler.item_type = remoteMessage.data["item_type"].orEmpty()
            notificationHandler.web_view_url = remoteMessage.data["web_view_url"].orEmpty()
            notificationHandler.post_type = remoteMessage.data["post_type"].orEmpty()
            // The "image" data value is stored in rest_base.
            notificationHandler.rest_base = remoteMessage.data["image"].orEmpty()

            val resultIntent = Intent(this, HomeActivity::class.java)


            var isActionAvailable: Boolean


            // The tap is treated as having an action unless all five routing fields are empty;
            // item_title and rest_base are not considered.
            isActionAvailable =
                !(notificationHandler.web_view_url.isEmpty()
                        && notificationHandler.item_id.isEmpty()
                        && notificationHandler.slug.isEmpty()
                        && notificationHandler.post_type.isEmpty()
                        && notificationHandler.item_type.isEmpty()
                        )

            // The handler is passed through the shared Utils state, not through the intent, so the
            // latest message overwrites any earlier pending one.
            if (isActionAvailable) {

                Utils.isInitialized = true
                Utils.notificationHandler = notificationHandler
            } else {
                Utils.isInitialized = false

            }

            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent; FLAG_IMMUTABLE is required on newer Android versions.
            val resultPendingIntent =
                PendingIntent.getActivity(
                    this,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            // Describe the notification behaviour
            val imageUrl = remoteMessage.notification?.imageUrl


            // A data-only message has no notification part, so this throws and is caught by the
            // outer handler, showing nothing.
            val notificationTitle = remoteMessage.notification!!.title
            val notificationMessage = remoteMessage.notification!!.body
            val imagePath = if (imageUrl != null) Uri.parse(imageUrl.toString()) else null

            val builder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            builder.setLargeIcon(
                imagePath?.let { this.loadBitmap(it) } ?: BitmapFactory
                    .decodeResource(
                        this.resources,
                        R.mipmap.ic_launcher_main
                    )
            )
            builder.setSmallIcon(R.drawable.ic_bell)
            builder.setContentTitle(notificationTitle)
            builder.setContentText(notificationMessage)
            builder.setSubText("")

            builder.setContentIntent(resultPendingIntent)

            builder.setAutoCancel(true)
            builder.setChannelId("my_channel_01")

            // Plays the default sound by hand; a failure here is printed and does not stop the
            // notification.
            try {
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r: Ringtone = RingtoneManager.getRingtone(applicationContext, notification)
                r.play()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Must match the channel id given to the builder above, or the notification is posted
            // to a nonexistent channel.
            val channelId = "my_channel_01"

            val channel = NotificationChannel(
                channelId,
                "title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating an existing channel again is a no-op, so calling this per message is
            // harmless.
            notificationManager.createNotificationChannel(channel)

            // The millisecond clock truncated to Int gives a fresh id per notification so earlier
            // ones are not replaced.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())

        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

}
