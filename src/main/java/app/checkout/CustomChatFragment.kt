package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.obvomex.chatlibrary.ChatConfig

/**
 * The chat page (bottom menu "chat", profile's chat link): the chat library's view with the chat set up
 * at start (ChatConfig.Settings); the chat opens when the page is shown.
 */
class CustomChatFragment : Fragment() {

    var chatView: AMSChatViewImpl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = AMSChatViewImpl(requireContext())
        view.setChatConfig(ChatConfig.Settings.build())
        chatView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatView?.openChat(requireContext(), requireActivity())
    }
}
