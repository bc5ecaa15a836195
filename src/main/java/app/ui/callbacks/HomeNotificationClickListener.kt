/*
 * Handles OneSignal notification clicks by turning the notification's additionalData into a
 * NotificationHandler and passing it to the home activity to open.
 */
package app.ui.callbacks

import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

internal class HomeNotificationClickListener(
    private val activity: HomeActivity,
) : INotificationClickListener {
    override fun onClick(event: INotificationClickEvent) {
        // The JSON text of additionalData is parsed again by Gson, so fields map by name onto
        // NotificationHandler.
        val json = event.notification.additionalData.toString()
        val handler = Gson().fromJson(
            json,
            NotificationHandler::class.java,
        )
        activity.openNotification(handler)
    }
}
