// Stand-in for the base library's WebViewTitleBarListener, written from the app's calls.
package com.obvomex.baselibrary.titlebar

/** Told when the button of an [AMSWebViewTitleBar] is tapped. */
interface WebViewTitleBarListener {
    fun onTitleBarClicked()
}
