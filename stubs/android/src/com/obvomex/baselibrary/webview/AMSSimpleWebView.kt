// Stand-in for the base library's AMSSimpleWebView, written from the app's calls.
package com.obvomex.baselibrary.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/** A title bar with a back button over a web page; a spinner covers the page while it loads. */
class AMSSimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    val webView: WebView? = WebView(context)
    val loadingView: View? = ProgressBar(context)
    private var listener: WebViewListener? = null

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                listener?.onBackPressed()
            }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        val body = FrameLayout(context)
        webView!!.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadingView?.visibility = VISIBLE
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                loadingView?.visibility = GONE
            }
        }
        body.addView(webView)
        loadingView!!.visibility = GONE
        body.addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTitleHeading(title: String?) = titleBar.setTitleBarHeading(title)

    fun setListener(webViewListener: WebViewListener?) {
        listener = webViewListener
    }
}
