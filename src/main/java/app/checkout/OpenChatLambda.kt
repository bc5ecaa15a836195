package app.checkout

import android.os.Bundle
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Click handler that opens the chat screen from the profile, passed as a plain function so callers
 * can invoke it without knowing the target.
 */
class OpenChatLambda(val host: ProfileFragment) : () -> Unit {
    override fun invoke() {
        // Use the configured chat link text, or the default title when it is missing or empty
        val chatTitle = (host.defaultData.theme?.subscription_add_ons
            ?.customer_support_modules?.chatSetting?.chatLinkTextInProfile ?: "Chat with us")
            .ifEmpty { "Chat with us" }
        val chatFragment = CustomChatFragment()
        val bundle = Bundle().apply { putString("chat_title", chatTitle) }
        // Arguments must be set before showFragment so the chat screen can read "chat_title" when
        // it is created.
        chatFragment.arguments = bundle
        (host.requireActivity() as HomeActivity).showFragment(chatFragment, true)
    }
}
