// Stand-in for the base library's WebViewListener, written from the app's calls.
package com.obvomex.baselibrary.webview

/** Told when the back button of an [AMSSimpleWebView] is tapped. */
interface WebViewListener {
    fun onBackPressed()
}
