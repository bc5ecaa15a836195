// Stand-in for the OneSignal SDK (no registry serves it here): only the members the app calls.
// Nothing is sent anywhere; a tap on a OneSignal notification is delivered through Notifications.click().
package com.onesignal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationClickResult
import org.json.JSONObject

object OneSignal {
    var appId: String? = null
        private set
    private var appContext: Context? = null

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        appContext = context.applicationContext
        this.appId = appId
    }

    private fun granted(permission: String): Boolean =
        appContext?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    object Notifications {
        private val clickListeners = ArrayList<INotificationClickListener>()

        fun addClickListener(listener: INotificationClickListener) {
            clickListeners.add(listener)
        }

        /** Whether notifications may be shown (asks nobody: the answer is the app's current permission). */
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean =
            Build.VERSION.SDK_INT < 33 || granted(Manifest.permission.POST_NOTIFICATIONS)

        /** The user tapped a notification carrying [additionalData]: every click listener is told. */
        fun click(additionalData: JSONObject?, title: String? = null, body: String? = null) {
            val notification = object : INotification {
                override val additionalData = additionalData
                override val title = title
                override val body = body
            }
            val event = object : INotificationClickEvent {
                override val notification = notification
                override val result = object : INotificationClickResult {
                    override val actionId: String? = null
                    override val url: String? = null
                }
            }
            clickListeners.toList().forEach { it.onClick(event) }
        }
    }

    object Location {
        var isShared = false

        suspend fun requestPermission(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    object User {
        val tags = LinkedHashMap<String, String>()
        val emails = ArrayList<String>()
        var language: String? = null
            private set

        fun setLanguage(value: String) {
            language = value
        }

        fun addTag(key: String, value: String) {
            tags[key] = value
        }

        fun addEmail(email: String) {
            emails.add(email)
        }
    }
}
