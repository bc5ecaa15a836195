package cysalix.genesismatrimony.android.network.models.notifications

/**
 * The fields of a push notification, filled from the FCM data map, the launch intent extras or a
 * OneSignal payload. Every field defaults to "", so an absent key reads as empty, never null.
 */
data class NotificationHandler(
    var item_title: String = "",
    var item_id: String = "",
    var slug: String = "",
    var item_type: String = "",
    var web_view_url: String = "",
    var post_type: String = "",
    var rest_base: String = ""
)
