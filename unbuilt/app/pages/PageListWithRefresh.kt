/*
 * Shows paged list items in a LazyColumn with pull-to-refresh, then reacts to the paging load
 * state after the rows. When enabled and online, a pull reloads pages; if a listener is set, it
 * also refreshes the paging data and calls onRefresh. When offline, a pull shows the offline view
 * instead. Load errors go to the listener. A finished refresh that returns no items swaps the
 * compose view's content for ProductListListener.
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
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.obvomex.baselibrary.custompages.AMSPageListComposeView

import app.logging.Logger
import utils.CommonUtils

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PageListWithRefresh(listView: AMSPageListComposeView, pagingItems: LazyPagingItems<PageListItem>, contentModifier: Modifier, itemModifier: Modifier) {
    val isRefreshing = remember { mutableStateOf(false) }
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, {
        if(listView.pullRefreshEnabled) {
            CommonUtils.printLog("refresh1")
            isRefreshing.value = true

            // Unlike in PageListScreen, the paging refresh and onRefresh happen only in the online
            // branch.
            if(CommonUtils.isNetworkAvailable(listView.pageContext!!)) {
                listView.reloadPages()
                if(listView.listener != null) {
                    pagingItems.refresh()
                    listView.listener!!.onRefresh()
                }
            } else {
                listView.showOfflineView(true)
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
            items(pagingItems.itemCount) { index ->
                val item = pagingItems[index] ?: PageListItem()
                listView.PageListItemView(item = item, contentModifier, itemModifier)
            }

            // This is evaluated each time the list content is built, and the when takes only its
            // first matching branch.
            pagingItems.apply {
                when {

                    // Loading is checked first. So an error on one load is not reported while the
                    // other load is still running.
                    this.loadState.refresh is LoadState.Loading ||
                            this.loadState.append is LoadState.Loading -> {}

                    // Errors are checked before NotLoading. For example, a finished refresh with a
                    // failed append calls onLoadError, not onLoading.
                    this.loadState.refresh is LoadState.Error ||
                            this.loadState.append is LoadState.Error -> {

                        // Handle Load State Error
                        listView.listener?.onLoadError()
                        Logger.log("Base Library", "Inside Load State Error")
                    }

                    this.loadState.refresh is LoadState.NotLoading -> {
                        Logger.log("Base Library", "Inside Load State loading")
                        // Handle Load State NotLoading

                        listView.listener?.onLoading()
                        // Progress is hidden in both cases; only an empty result also replaces the
                        // content.
                        if(pagingItems.itemCount > 0) {
                            listView.hideProgress()
                        } else {
                            listView.hideProgress()
                            // This replaces whatever composeView shows with ProductListListener.
                            // composeView must be non-null, or the !! throws.
                            listView.composeView!!.setContent {
                                ProductListListener(listView = listView).invoke()
                            }
                        }
                    }
                }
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
