// Stand-in for the base library's StoreItem, written from the app's calls.
package com.obvomex.baselibrary.model

/** One connected store of a multi-store app, with what its card shows (the show* flags are 1 for yes). */
class StoreItem {
    var appId: String? = null
    var appName: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var storeUrl: String? = null
    var iconUrl: String? = null
    var isParent: Int? = null
    var isSelected: Boolean = false
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
}
