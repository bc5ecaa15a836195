package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the language screen shows in its title bar, the saved language, and who hears the screen. */
class TitleBarConfig {
    var listener: TitleBarCallbacks? = null
    var leftButton: AMSTitleBar.LeftButton? = null
    var heading: String = ""
    var language: String = ""
}
