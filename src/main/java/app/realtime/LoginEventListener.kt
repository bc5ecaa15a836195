package app.realtime

import android.app.Service
import app.logging.AppLogger
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Every event of the device's login channel (bound globally). The builder's data event
 * ("App/Events/Senddatatoapp") ends the wait: the connection is closed and the service stops.
 */
class LoginEventListener(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        AppLogger.log("LoginService", "Event ${event.eventName}: ${event.data}")
        if (event.eventName == "App/Events/Senddatatoapp") {
            pusher.disconnect()
            service.stopSelf()
        }
    }
}
