package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.productlist.ListSettings
import androidx.compose.foundation.pager.PagerState

/**
 * When invoked with false, advances the page index by one, loads that page
 * and stores it in [ListSettings.pageIndex].
 */
class LoadNextPageOnToggle(
        val _page_index: MutableState<Int?>,
        val pagerState: PagerState,
        val settings: ListSettings,
        val rendererScope: AMSProductListComposeView
) : Function1<Boolean, Unit> {
    override operator fun invoke(hasMore: Boolean) {
        if (!hasMore) {
            // Throws if the index has never been set; an index of 2 becomes 3 here.
            _page_index.value = _page_index.value!! + 1
            // Resets the pager to position 0 before the new page loads.
            pagerState.requestScrollToPage(0)
            // The new page is loaded before pageIndex is stored in the settings.
            rendererScope.loadPage(settings, _page_index.value!!)
            settings.pageIndex = _page_index.value!!
        }
    }
}
