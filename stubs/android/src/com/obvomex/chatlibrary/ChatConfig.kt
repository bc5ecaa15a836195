// Stand-in for the maker's chat library's ChatConfig, written from the app's calls.
package com.obvomex.chatlibrary

/**
 * Which chat an [AMSChatViewImpl] opens ([chatState], 6 = Intercom) and its keys. The app fills
 * [Settings] field by field, then builds the config from them.
 */
class ChatConfig(
    val chatState: Int,
    val woocommerceConsumerKey: String?,
    val woocommerceConsumerSecret: String?,
    val woocommerceStoreUrl: String?,
    val woocommerceApiVersion: String?,
    val androidAppId: String?,
    val androidApiId: String?
) {
    object Settings {
        var chatState = 0
        var androidAppId: String? = null
        var androidApiId: String? = null
        var woocommerceConsumerKey: String? = null
        var woocommerceConsumerSecret: String? = null
        var woocommerceStoreUrl: String? = null
        var woocommerceApiVersion: String? = null

        fun build(): ChatConfig = ChatConfig(
            chatState, woocommerceConsumerKey, woocommerceConsumerSecret, woocommerceStoreUrl,
            woocommerceApiVersion, androidAppId, androidApiId
        )
    }
}
