// Stand-in for the base library's SettingsViewState, written from the app's calls.
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Everything the settings screen shows: title, rows with their labels and flags, and who to tell. */
class SettingsViewState {
    var listener: SettingsView? = null
    var leftButton: AMSTitleBar.LeftButton = AMSTitleBar.LeftButton.BACK
    var title: String = ""
    var version: String = ""
    var isLoaded = false
    var showPushNotification = false
    var pushNotificationLabel: String = ""
    var notificationsEnabled = false
    var showLanguage = false
    var languageLabel: String = ""
    var showChat = false
    var chatLabel: String = ""
    var showTerms = false
    var termsLabel: String = ""
    var showOfflineMode = false
    var offlineModeEnabled = false
    var offlineModeLabel: String = ""
    var showSite = false
    var siteLabel: String = ""
    var siteUrl: String = ""
    var showCurrency = false
    var currencyLabel: String = ""
    var currency: String = ""
}
