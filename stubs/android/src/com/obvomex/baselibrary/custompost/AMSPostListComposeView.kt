// Stand-in for the base library's AMSPostListComposeView, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.productlist.ListSettings
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Paged list (or grid) of posts between two ad slots. Pages arrive through [submitListData] /
 * [submitGridData]; taps, pull-to-refresh and load requests go to the listener.
 */
class AMSPostListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    @JvmField
    val swipeRefreshLayout = SwipeRefreshLayout(context)
    @JvmField
    val timeoutView: View = offlineNotice(context) { loadPosts() }
    private val composeView = ComposeView(context)

    var listener: PostListCallbacks? = null
        private set
    /** While true, refresh and load requests are not passed on. */
    var isLocked = false

    private val isGrid = mutableStateOf(false)
    private val listData = MutableStateFlow<PagingData<ListSettings>>(PagingData.empty())
    private val gridData = MutableStateFlow<PagingData<ListSettings>>(PagingData.empty())
    private var items: LazyPagingItems<ListSettings>? = null

    init {
        orientation = VERTICAL
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val body = FrameLayout(context)
        swipeRefreshLayout.addView(composeView)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (!isLocked) {
                items?.refresh()
                listener?.onRefresh()
            }
        }
        body.addView(swipeRefreshLayout)
        body.addView(timeoutView)
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        composeView.setContent { Posts() }
    }

    fun setListener(callbacks: PostListCallbacks?) {
        listener = callbacks
    }

    fun setGridLayout(grid: Boolean) {
        isGrid.value = grid
    }

    fun submitListData(data: PagingData<ListSettings>) {
        listData.value = data
    }

    fun submitGridData(data: PagingData<ListSettings>) {
        gridData.value = data
    }

    /** Shows the list; with [refresh] the current pages are reloaded. (The app calls it from its onLoad.) */
    fun loadData(refresh: Boolean) {
        hideOffline()
        if (refresh) items?.refresh()
    }

    /** Loads again after a timeout (the listener's onLoad), when there is a listener to load for. */
    fun loadPosts() {
        if (listener == null) return
        if (!isOnline(context)) showNoNetwork() else if (!isLocked) { hideOffline(); listener?.onLoad() }
    }

    fun resetList() {
        listData.value = PagingData.empty()
        gridData.value = PagingData.empty()
    }

    fun showNoNetwork() {
        swipeRefreshLayout.visibility = GONE
        timeoutView.visibility = VISIBLE
    }

    private fun hideOffline() {
        timeoutView.visibility = GONE
        swipeRefreshLayout.visibility = VISIBLE
    }

    @Composable
    private fun Posts() {
        val grid = isGrid.value
        val paged = (if (grid) gridData else listData).collectAsLazyPagingItems()
        items = paged
        LaunchedEffect(paged.loadState.refresh) {
            if (paged.loadState.refresh is LoadState.Error && !isOnline(context)) showNoNetwork()
        }
        if (grid) {
            LazyVerticalGrid(GridCells.Fixed(2), Modifier.fillMaxSize()) {
                items(paged.itemCount) { index -> paged[index]?.let { PostCard(it, true) } }
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                items(paged.itemCount) { index -> paged[index]?.let { PostCard(it, false) } }
            }
        }
    }

    /** A post as the paging source fills it: title in appId, date in description, excerpt in label, image in url. */
    @Composable
    private fun PostCard(post: ListSettings, grid: Boolean) {
        Column(
            Modifier.fillMaxWidth().padding(8.dp).clickable { listener?.onItemClick(post) }
        ) {
            if (!post.url.isNullOrEmpty()) {
                AsyncImage(
                    model = post.url,
                    contentDescription = post.appId,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(if (grid) 1f else 16f / 9f)
                )
            }
            Text(post.appId ?: "", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 4.dp))
            if (post.showDate && !post.description.isNullOrEmpty()) Text(post.description!!)
            if (!grid && !post.label.isNullOrEmpty()) Text(post.label!!, maxLines = 3)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
