// Stand-in for the base library's AMSWebView, written from the app's calls.
package com.obvomex.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompost.isOnline

/** A web page under pull to refresh; offline it shows a no-internet image instead. */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The page's web view; it remembers whether the last load failed. */
    class Browser(context: Context) : WebView(context) {
        private var loadError = false

        fun setLoadError(error: Boolean) {
            loadError = error
        }

        fun hasLoadError(): Boolean = loadError
    }

    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val browser: Browser? = Browser(context)
    val pageContext: Context? = context
    private val noInternet = ImageView(context)

    init {
        browser!!.settings.javaScriptEnabled = true
        browser.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    browser.setLoadError(true)
                    showNoInternetView()
                }
            }
        }
        swipeRefreshLayout!!.addView(browser)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isEnabled = false
            swipeRefreshLayout.isRefreshing = false
            if (isOnline(context)) {
                hideNoInternetView()
                browser.setLoadError(false)
                browser.reload()
            } else {
                showNoInternetView()
            }
            swipeRefreshLayout.isEnabled = true
        }
        addView(swipeRefreshLayout)
        noInternet.setImageResource(android.R.drawable.stat_notify_error)
        noInternet.visibility = GONE
        addView(noInternet, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showNoInternetView() {
        noInternet.visibility = VISIBLE
        browser?.visibility = INVISIBLE
    }

    fun hideNoInternetView() {
        noInternet.visibility = GONE
        browser?.visibility = VISIBLE
    }

    private var statusHeight = 0f

    /** Applies the settings: pull-to-refresh is on unless the config says "0". */
    fun setConfig(config: app.ui.WebViewConfig) {
        swipeRefreshLayout?.isEnabled = config.pullToRefresh != "0"
    }

    /** Height kept free at the top for the status bar, in pixels. */
    fun setStatusHeight(height: Float) {
        statusHeight = height
        setPadding(paddingLeft, height.toInt(), paddingRight, paddingBottom)
    }

    /** Loads url in the page's web view. */
    fun loadPage(url: String) {
        hideNoInternetView()
        browser?.loadUrl(url)
    }

    /** Shows or hides the no-internet image (visibility GONE hides it) and turns pull-to-refresh on or off. */
    fun setOfflineView(visibility: Int, refreshEnabled: Boolean) {
        if (visibility == VISIBLE) showNoInternetView() else hideNoInternetView()
        swipeRefreshLayout?.isEnabled = refreshEnabled
    }
}
