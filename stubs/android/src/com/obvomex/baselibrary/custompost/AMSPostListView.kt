// Stand-in for the base library's AMSPostListView, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.ReloadListener

/**
 * Post list on a RecyclerView with list/grid toggles, pull to refresh, and empty, progress and
 * timeout states. Loading is asked of the listener; a tapped post goes to it as well.
 */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val listToggle: ImageView? = ImageView(context)
    val gridToggle: ImageView? = ImageView(context)
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    val recyclerView: RecyclerView? = RecyclerView(context)
    val timeoutImage: ImageView? = ImageView(context)
    val emptyView: View? = TextView(context).apply { text = "No posts"; gravity = Gravity.CENTER }
    val progressView: View? = ProgressBar(context)
    val pageContext: Context? = context
    var listener: PostListCallbacks? = null
    var reloadListener: ReloadListener? = null
    var isGrid = false
    private var page = 0

    init {
        orientation = VERTICAL
        val toggles = LinearLayout(context)
        toggles.gravity = Gravity.END
        listToggle!!.setImageResource(android.R.drawable.ic_menu_sort_by_size)
        listToggle.setOnClickListener { isGrid = false; updateLayout() }
        gridToggle!!.setImageResource(android.R.drawable.ic_dialog_dialer)
        gridToggle.setOnClickListener { isGrid = true; updateLayout() }
        toggles.addView(listToggle)
        toggles.addView(gridToggle)
        addView(toggles, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val body = FrameLayout(context)
        recyclerView!!.adapter = AMSPostListAdapter { listener?.onItemClick(it) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1)) loadPosts()
            }
        })
        swipeRefreshLayout!!.addView(recyclerView)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (isOnline(context)) {
                prepareReload()
                timeoutImage?.visibility = GONE
                reloadListener?.reload()
                resetPaging()
                (recyclerView.adapter as AMSPostListAdapter).resetItems()
                loadPosts()
            } else {
                timeoutImage?.visibility = VISIBLE
                recyclerView.visibility = GONE
                emptyView?.visibility = GONE
                progressView?.visibility = GONE
            }
        }
        body.addView(swipeRefreshLayout)
        val center = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        timeoutImage!!.setImageResource(android.R.drawable.stat_notify_error)
        timeoutImage.visibility = GONE
        timeoutImage.setOnClickListener { listener?.onRefresh(); reload() }
        body.addView(timeoutImage, center)
        emptyView!!.visibility = GONE
        body.addView(emptyView, FrameLayout.LayoutParams(center))
        progressView!!.visibility = GONE
        body.addView(progressView, FrameLayout.LayoutParams(center))
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        updateLayout()
    }

    fun loadDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Applies [isGrid] to the list. */
    fun updateLayout() {
        recyclerView?.layoutManager = if (isGrid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        listToggle?.alpha = if (isGrid) 0.4f else 1f
        gridToggle?.alpha = if (isGrid) 1f else 0.4f
    }

    /** Back to the list view for a fresh load. */
    fun prepareReload() {
        recyclerView?.visibility = VISIBLE
        emptyView?.visibility = GONE
        progressView?.visibility = VISIBLE
    }

    fun resetPaging() {
        page = 0
    }

    /** Asks the listener for the next page. */
    fun loadPosts() {
        page++
        listener?.onLoad()
    }

    /** Starts over from the first page. */
    fun reload() {
        timeoutImage?.visibility = GONE
        prepareReload()
        resetPaging()
        (recyclerView?.adapter as? AMSPostListAdapter)?.resetItems()
        loadPosts()
    }
}
