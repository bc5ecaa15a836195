/*
 * Shows the page list held by the list view in a LazyColumn that supports pull-to-refresh. A pull
 * does anything only when pullRefreshEnabled is set. Online, it reloads pages; offline, it shows
 * the offline view. After that, if a listener exists, it refreshes the paging items and calls
 * onRefresh. Each entry of listView.list is drawn by the list view's own PageListItemView.
 */
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvomex.baselibrary.custompages.AMSPageListComposeView

import utils.CommonUtils

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PageListScreen(listView: AMSPageListComposeView, contentModifier: Modifier, itemModifier: Modifier) {
    val isRefreshing = remember { mutableStateOf(false) }
    // isRefreshing is set and cleared within this one handler, so it is false again by the time
    // the handler returns.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, {
        if(listView.pullRefreshEnabled) {
            CommonUtils.printLog("refresh")
            isRefreshing.value = true

            // pageContext must be non-null here, or the !! throws.
            if(CommonUtils.isNetworkAvailable(listView.pageContext!!)) {
                listView.reloadPages()

            } else {
                listView.showOfflineView(true)
            }

            // This runs whether or not the network was available. Without a listener, neither the
            // paging refresh nor onRefresh happens.
            if(listView.listener != null) {
                listView.pagingItems?.refresh()
                listView.listener!!.onRefresh()
            }
            isRefreshing.value = false
        }
    })

    Box(modifier = Modifier
        .background(listView.backgroundColor)
        .fillMaxSize()
        .padding(top = 10.dp, bottom = 10.dp)
        .pullRefresh(pullRefreshState)) {

        LazyColumn(
            contentPadding = PaddingValues(bottom = 30.dp)
        ) {
            // Rows are read by position, so the row count follows listView.list.size when the list
            // is composed.
            items(listView.list.size) { index ->
                val item = listView.list[index]
                listView.PageListItemView(item, contentModifier, itemModifier)
            }
        }

        if(listView.pullRefreshEnabled) {
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }

    }
}
