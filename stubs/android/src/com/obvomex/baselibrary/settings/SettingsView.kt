// Stand-in for the base library's SettingsView, written from the app's calls.
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the settings screen reports: its rows, the offline-mode switch and its title bar's left button. */
interface SettingsView {
    fun openLanguagePage()
    fun openAboutPage()
    fun openTermsPage()
    fun openSupportPage()
    fun openChatPage()
    fun openNotificationSettings()
    fun setNetworkStatus(networkStatus: Boolean)
    fun onTitleBarAction(type: AMSTitleBar.LeftButton)

    // The plain settings view's action button (productlist.SettingsClickListener case 1); ignored unless overridden
    fun onSettingsAction() {}
}
