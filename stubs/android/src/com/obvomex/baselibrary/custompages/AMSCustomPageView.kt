// Stand-in for the base library's AMSCustomPageView, written from the app's calls.
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompost.isOnline

/** A custom page under pull to refresh: online it asks [reloadListener] to reload, offline it shows the timeout image. */
class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val pageContext: Context? = context
    val scrollPage = ScrollView(context)
    val mainPageRoot = LinearLayout(context)
    val imgTimeout = ImageView(context)
    val progressView: View? = ProgressBar(context)
    var reloadListener: ReloadListener? = null

    init {
        mainPageRoot.orientation = LinearLayout.VERTICAL
        scrollPage.addView(mainPageRoot)
        swipeRefreshLayout!!.addView(scrollPage)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (isOnline(context)) {
                imgTimeout.visibility = GONE
                scrollPage.visibility = VISIBLE
                mainPageRoot.visibility = VISIBLE
                reloadListener?.reload()
            } else {
                imgTimeout.visibility = VISIBLE
                mainPageRoot.visibility = GONE
                progressView?.visibility = GONE
                scrollPage.visibility = GONE
            }
        }
        addView(swipeRefreshLayout)
        imgTimeout.setImageResource(android.R.drawable.stat_notify_error)
        imgTimeout.visibility = GONE
        addView(imgTimeout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressView!!.visibility = GONE
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
