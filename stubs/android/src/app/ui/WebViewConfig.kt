// Stand-in for the base library's web view settings, written from the app's calls.
package app.ui

/** Settings for an AMSWebView; pullToRefresh "0" turns pull-to-refresh off. */
class WebViewConfig {
    var pullToRefresh: String = "1"
}
