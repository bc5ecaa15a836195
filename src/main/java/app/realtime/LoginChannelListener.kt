package app.realtime

import app.logging.AppLogger
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent

/** Listener of the device's login channel subscription ("ObvoMex" + ANDROID_ID): logs it. */
class LoginChannelListener : ChannelEventListener {

    override fun onSubscriptionSucceeded(channelName: String) {
        AppLogger.log("LoginService", "Subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent) {
        AppLogger.log("LoginService", "Event ${event.eventName}")
    }
}
