/*
 * Loads pages of site pages through getPaginatedPages wrapped in ApiHelper.safeApiCall, writing
 * page and per_page into the shared queryMap before each call. On the first page only, a network
 * failure calls showError on the PagesView and other failures call showEmptyState, while later
 * failures just return an error. Each successful page is handed raw to callback.addPages and then
 * mapped into PageListItem rows.
 */
package app.ui.paging

import core.ApiHelper
import app.pages.PageListItem
import app.pages.PagesView
import app.repository.CustomPageRepository
import app.repository.getPaginatedPages
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import network.Result
import androidx.paging.PagingSource
import androidx.paging.PagingState

class CustomPagePagingSource(private val apiRepository: CustomPageRepository, private val apiUrl: String, private val queryMap: HashMap<String, Any>,private val callback: PagesView,private val offlineMap : HashMap<String,Any>) :
    PagingSource<Int, PageListItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageListItem> {
        return try {
            val nextPageNumber = params.key ?: 1
            // queryMap belongs to the caller and is changed on every load, so it keeps the last
            // requested page.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPageNumber
            when (val response = ApiHelper.safeApiCall { apiRepository.getPaginatedPages(apiUrl,queryMap,offlineMap) }) {
                is Result.Failure -> {
                    if (response.isNetworkError){
                        // Only the first page drives the error or empty screen; later failures
                        // rely on the paging error state.
                        if (nextPageNumber == 1) callback.showError()
                    }else{
                        if (nextPageNumber == 1) callback.showEmptyState()
                    }
                    LoadResult.Error(Exception("Please try again later"))
                }
                is Result.Success -> {
                    val posts = response.value
                    // addPages gets the raw posts of every page, before mapping.
                    callback.addPages(posts)
                    val users = java.util.ArrayList<PageListItem>()
                    users.addAll(posts.map fetchUsers@{ item: PagesDataItem ->
                        PageListItem().apply {
                            // Falls back to name when the rendered title is null or empty.
                            title = item.title?.rendered?.takeIf { it.isNotEmpty() } ?: item.name
                            id = item.id.toString()
                            parent = item.parent.toString()
                        }
                    })
                    val prevPageNumber = if (nextPageNumber == 1) null else nextPageNumber - 1
                    val nextPageNumber2 = nextPageNumber + 1
                    var nextKey: Int? = null
                    // With 20 per page, 20 items on page 2 give nextKey 3, and 19 items end
                    // paging.
                    if (posts.isNotEmpty() && posts.size >= 20) nextKey = nextPageNumber2
                    LoadResult.Page(users, prevPageNumber, nextKey)
                }
            }
        }catch (exception: Exception){
            LoadResult.Error(exception)
        }
    }

    /**
     * A refresh always reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PageListItem>): Int? {
        return 1
    }
}
