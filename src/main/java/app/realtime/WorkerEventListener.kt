package app.realtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import app.logging.AppLogger
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * LoginWorkerClass's listener of every event of the device's login channel: the builder's data
 * event logs the builder in as LoginEventListener does, and the connection is closed.
 */
class WorkerEventListener(private val pusher: Pusher, worker: Worker, private val context: Context) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        AppLogger.log("WorkerClass", "Event ${event.eventName}")
        if (event.eventName == "App/Events/Senddatatoapp") {
            val token = JsonParser.parseString(event.data).asJsonObject.get("token")?.asString.orEmpty()
            Handler(Looper.getMainLooper()).post { LoginEventListener.logInBuilder(context, token) }
            pusher.disconnect()
        }
    }
}
