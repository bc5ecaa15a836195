package app.realtime

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.config.AppCredentials
import app.logging.AppLogger
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.ui.activities.AuthActivity

/**
 * Every event of the device's login channel (bound globally). The builder's data event
 * ("App/Events/Senddatatoapp", data {"token": admin token}) logs the builder in: the token is kept
 * in the encrypted preferences and AuthActivity opens again on my apps; the connection is closed
 * and the service stops.
 */
class LoginEventListener(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        AppLogger.log("LoginService", "Event ${event.eventName}")
        if (event.eventName == "App/Events/Senddatatoapp") {
            val token = JsonParser.parseString(event.data).asJsonObject.get("token")?.asString.orEmpty()
            Handler(Looper.getMainLooper()).post {
                logInBuilder(service, token)
                service.stopSelf()
            }
            pusher.disconnect()
        }
    }

    companion object {
        /** Keeps the builder's admin token (none: nothing) and opens AuthActivity on my apps. */
        fun logInBuilder(context: Context, token: String) {
            if (token.isNotEmpty()) {
                (context.applicationContext as BaseApplication).encryptedSharedPrefs.editor.putString("admin_token", token).commit()
                AppCredentials.adminToken = token
                context.startActivity(Intent(context, AuthActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }
}
