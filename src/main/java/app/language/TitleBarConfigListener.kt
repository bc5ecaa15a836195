package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/** Passes the language screen's title bar events on to [TitleBarConfig.listener]. */
class TitleBarConfigListener(private val config: TitleBarConfig) : TitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        config.listener?.onLeftButtonPressed(leftButton)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun onSearchTextChanged(textValue: String) {
        config.listener?.onTextValueChanged(textValue)
    }

    override fun onSearchClose() {
        config.listener?.onCloseClick()
    }
}
