/*
 * Pages through site pages for the Paging library, twenty at a time, by calling
 * PageListPaginatedCall and using a default PagesData() when that call returns null. Each
 * successful batch is first handed to the view as it came, then mapped to PageListItem objects
 * with title, id and parent. Page keys step by one and stop at a short batch. Every failure
 * returns an Error, but the view shows an error only for a network failure on page 1.
 */
package app.ui.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.pages.PageListItem
import app.repository.PageListPaginatedCall
import app.repository.PageListRepositoryImpl
import network.Result
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import core.ApiHelper
import app.pages.PagesView

class PagesPagingSource(
    val repository: PageListRepositoryImpl,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val view: PagesView?
) : PagingSource<Int, PageListItem>() {

    /**
     * Every refresh restarts from page 1, ignoring state.
     */
    override fun getRefreshKey(state: PagingState<Int, PageListItem>): Int? {
        return 1
    }
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageListItem> {
        val currentPage = params.key ?: 1
        queryMap["per_page"] = 20
        // Writes paging values into the shared queryMap, so the caller's map carries the last
        // requested page.
        queryMap["page" ] = currentPage

        return try {
            val response = ApiHelper.safeApiCall { PageListPaginatedCall(repository, apiUrl, queryMap)() ?: PagesData() }
            when (response) {
                is Result.Success -> {
                    val users = response.value
                    // The view receives the unmapped batch before conversion, on every successful
                    // page, including an empty one.
                    view!!.addPages(users)
                    val items = ArrayList<PageListItem>()
                    for (i in users){
                        val pageListItem = PageListItem()
                        // A missing title leaves the item's title null; id and parent are stored
                        // as strings via toString.
                        pageListItem.title = i.title?.rendered
                        pageListItem.id = i.id.toString()
                        pageListItem.parent = i.parent.toString()

                        items.add(pageListItem)
                    }

                    // Fewer than 20 results ends paging: 7 items on page 2 give nextKey null and
                    // prevKey 1.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (users.isEmpty() || users.size < 20) null else currentPage + 1
                    )
                }

                is Result.Failure -> {
                    if (response.isNetworkError && currentPage == 1)
                        view!!.showError()

                    // An Error is returned whether or not the view was told about the failure.
                    LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
