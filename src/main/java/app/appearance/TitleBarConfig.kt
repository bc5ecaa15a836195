package app.appearance

import app.theme.AppTheme
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the appearance screen shows in its title bar, and the theme mode that is chosen now. */
class TitleBarConfig {
    var leftButton: AMSTitleBar.LeftButton? = null
    var heading: String = ""
    var themeMode: AppTheme.ThemeMode = AppTheme.ThemeMode.LIGHT
}
