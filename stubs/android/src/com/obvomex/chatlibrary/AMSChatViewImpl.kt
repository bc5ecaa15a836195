// Stand-in for the maker's chat library's chat view, written from the app's calls. The chat services
// (Intercom ...) are not here: the view registers the configured chat and, when opened, shows which chat
// it would open.
package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AMSChatViewImpl(context: Context) : FrameLayout(context) {

    var chatConfig: ChatConfig? = null
        private set
    var registered = false
        private set
    var opened = false
        private set
    private val label = TextView(context)

    init {
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setChatConfig(config: ChatConfig) {
        chatConfig = config
    }

    /** Registers the configured chat service for this app (done once at start). */
    fun registerChat(context: Context, activity: Activity) {
        registered = chatConfig != null
    }

    /** Opens the chat (its page tapped). */
    fun openChat(context: Context, activity: Activity) {
        opened = true
        val config = chatConfig
        label.text = if (config == null) "Chat" else "Chat (${chatName(config.chatState)})"
    }

    private fun chatName(state: Int) = if (state == 6) "Intercom" else "chat $state"
}
