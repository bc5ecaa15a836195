package app.appearance

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/** Hands the title bar's left button to [onLeftButton]; the appearance screen has no right button. */
class TitleBarListenerAdapter(
    private val onLeftButton: (AMSTitleBar.LeftButton) -> Unit
) : TitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        onLeftButton(leftButton)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }
}
