// Stand-in for the base library's AMSPageListComposeView, written from the app's calls.
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pages.PageListItem
import com.obvomex.baselibrary.custompost.isOnline
import com.obvomex.baselibrary.custompost.offlineNotice
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Title bar, two ad slots and a list of pages or categories, given either as a plain list
 * ([showPages]) or as paged items drawn by [PagedList]. Taps, the back/menu button and pull to
 * refresh go to the page listener.
 */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    private val swipeRefreshLayout = SwipeRefreshLayout(context)
    private val composeView = ComposeView(context)
    private val progress = ProgressBar(context)
    private val offline = offlineNotice(context) { reloadPages() }

    var listener: PageListView? = null
        private set
    var pagingItems: LazyPagingItems<PageListItem>? = null
        private set
    /** Rows show the category name instead of the page title. */
    var isCategoryList = false
    var pullRefreshEnabled = true
    private val list = mutableStateOf<List<PageListItem>>(emptyList())
    private val style = mutableStateOf(PageListStyle())

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val body = FrameLayout(context)
        swipeRefreshLayout.addView(composeView)
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (pullRefreshEnabled) reloadPages()
        }
        body.addView(swipeRefreshLayout)
        body.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        progress.visibility = GONE
        body.addView(offline)
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                listener?.onTitleBarAction(leftButton)
            }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        composeView.setContent { Rows(list.value) }
        swipeRefreshLayout.visibility = GONE
    }

    fun setPageListener(pageListView: PageListView?) {
        listener = pageListView
    }

    fun setTitleHeading(title: String?) = titleBar.setTitleBarHeading(title)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setListStyle(listStyle: PageListStyle) {
        style.value = listStyle
        setBackgroundColor(listStyle.backgroundColor?.firstArgb() ?: android.graphics.Color.TRANSPARENT)
    }

    /** Shows [pages] as the list and ends the loading state. */
    fun showPages(pages: List<PageListItem>) {
        list.value = pages.toList()
        hideProgress()
        showOfflineView(false)
    }

    fun clearList() {
        list.value = emptyList()
    }

    fun showProgress() {
        progress.visibility = VISIBLE
    }

    fun hideProgress() {
        progress.visibility = GONE
    }

    /** No pages to show: ends loading and shows the retry notice. */
    fun showEmptyState() {
        hideProgress()
        offline.visibility = VISIBLE
    }

    fun showOfflineView(show: Boolean) {
        offline.visibility = if (show) VISIBLE else GONE
        // The own list takes room only with rows: paged items are drawn by the app's compose view below it.
        swipeRefreshLayout.visibility = if (show || list.value.isEmpty() || pagingItems != null) GONE else VISIBLE
    }

    /** Reloads when online (paged items are refreshed and the listener told); otherwise shows the offline notice. */
    fun reloadPages() {
        if (!isOnline(context)) {
            showOfflineView(true)
            return
        }
        showOfflineView(false)
        pagingItems?.refresh()
        listener?.onRefresh()
    }

    /** The paged list, drawn inside the app's own compose content. */
    @Composable
    fun PagedList(items: LazyPagingItems<PageListItem>, listStyle: PageListStyle? = null) {
        pagingItems = items
        if (listStyle != null) style.value = listStyle
        if (style.value.layoutType == "2") {
            LazyVerticalGrid(GridCells.Fixed(2), Modifier.fillMaxSize()) {
                items(items.itemCount) { i -> items[i]?.let { PageListItemView(it, Modifier.padding(12.dp), Modifier) } }
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                items(items.itemCount) { i -> items[i]?.let { PageListItemView(it, Modifier.padding(12.dp), Modifier) } }
            }
        }
    }

    @Composable
    private fun Rows(pages: List<PageListItem>) {
        LazyColumn(Modifier.fillMaxSize()) {
            items(pages.size) { i -> PageListItemView(pages[i], Modifier.padding(12.dp), Modifier) }
        }
    }

    /** One row: the title (or category name) on the tile colour; a tap goes to the listener, as does the arrow of a row with children. */
    @Composable
    fun PageListItemView(item: PageListItem, contentModifier: Modifier, itemModifier: Modifier) {
        val s = style.value
        val tile = s.tileColor?.toBrush()
        val color = s.textColor?.toColor() ?: Color.Unspecified
        Row(
            itemModifier.fillMaxWidth()
                .then(if (tile != null) Modifier.background(tile) else Modifier)
                .clickable { listener?.openPage(item) }
                .then(contentModifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = (if (isCategoryList) item.name ?: item.title else item.title ?: item.name) ?: "",
                color = color,
                modifier = Modifier.weight(1f)
            )
            if (!item.children.isNullOrEmpty()) {
                Text("›", color = color, modifier = Modifier.clickable { listener?.onSubcategoryClicked(item) }.padding(horizontal = 8.dp))
            }
        }
    }
}
