// Stand-in for the OneSignal SDK's notification click types: only the members the app calls.
package com.onesignal.notifications

import org.json.JSONObject

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationClickEvent {
    val notification: INotification
    val result: INotificationClickResult
}

interface INotification {
    val additionalData: JSONObject?
    val title: String?
    val body: String?
}

interface INotificationClickResult {
    val actionId: String?
    val url: String?
}
