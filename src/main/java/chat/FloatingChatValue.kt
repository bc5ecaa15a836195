package chat

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/** The floating chat button's look: icon URL, background, icon colour and whether the icon is tinted. */
class FloatingChatValue {
    var iconUrl: String? = null
    var background: CartDetails? = null
    var iconColor: ColorEntry? = null
    var isTinted = false
}
