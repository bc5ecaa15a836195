// Stand-in for the base library's AMSCustomCategoryListView, written from the app's calls.
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pages.PageListItem
import com.obvomex.baselibrary.custompost.isOnline
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import com.obvomex.baselibrary.tagsCat.CategoryComposeConfig
import com.obvomex.baselibrary.tagsCat.CategoryListener
import com.obvomex.baselibrary.tagsCat.TimeoutListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Category screen: title bar, two ad slots and an [AMSCategoryComposeView] under pull to refresh.
 * A tapped category opens its products, its arrow opens its sub-categories.
 */
class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val timeoutImage: ImageView? = ImageView(context)
    val composeCatView = AMSCategoryComposeView(context)
    val pageContext: Context? = context
    var reloadListener: ReloadListener? = null
    private var pageListener: PageListener? = null

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val body = FrameLayout(context)
        swipeRefreshLayout!!.addView(composeCatView)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (isOnline(context)) {
                timeoutImage?.visibility = GONE
                reloadListener?.reload()
                pageListener?.reloadCategories()
            } else {
                timeoutImage?.setImageResource(android.R.drawable.stat_notify_error)
                timeoutImage?.visibility = VISIBLE
            }
        }
        body.addView(swipeRefreshLayout)
        timeoutImage!!.visibility = GONE
        body.addView(timeoutImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                pageListener?.onTitleBarButton(leftButton)
            }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                pageListener?.onTitleBarRightButton(rightButton)
            }
        })
        composeCatView.listener = object : CategoryListener {
            override fun onItemClick(item: PageListItem) {
                pageListener?.openProductList(item)
            }
            override fun onArrowClick(item: PageListItem) {
                pageListener?.openChildCategories(item)
            }
        }
        composeCatView.timeoutListener = object : TimeoutListener {
            override fun onTimeOut() {
                pageListener?.reloadCategories()
            }
        }
    }

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    fun setTitleHeading(title: String?) = titleBar.setTitleBarHeading(title)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setRightButton(buttons: List<AMSTitleBar.RightButton>) = titleBar.setRightButton(buttons)

    fun setCategories(items: List<PageListItem>, config: CategoryComposeConfig) = composeCatView.setCategories(items, config)

    /** The title bar's cart badge: its visibility and the count shown. */
    fun setCartBadge(visibility: Int, count: String) = titleBar.setCartBadge(visibility, count)
}
