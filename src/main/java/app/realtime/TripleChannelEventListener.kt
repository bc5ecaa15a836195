package app.realtime

import app.logging.AppLogger
import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

/** LoginService's Pusher connection listener: logs every state change and connection error. */
class TripleChannelEventListener(private val pusher: Pusher) : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        AppLogger.log("LoginService", "Pusher state ${change.previousState} -> ${change.currentState} (socket ${pusher.connection.socketId})")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        AppLogger.log("LoginService", "Pusher error $code: $message ${e?.message ?: ""}")
    }
}
