/*
 * Loads orders page by page for the Paging library, twenty per page, by calling
 * repository.getOrderDetails through ApiHelper.safeApiCall with the page written into queryMap. A
 * success becomes a Page whose keys step back and forward by one. A failure sets the view's empty
 * state and yields an Error, and thrown exceptions also become an Error.
 */
package app.ui.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.MyOrdersRepository
import app.repository.getOrderDetails
import app.errors.NetworkException
import network.Result
import core.ApiHelper
import app.listener.MyOrdersView

class MyOrdersPagingSource(
    val repository: MyOrdersRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val token: String,
    private val view: MyOrdersView?
) : PagingSource<Int, Any>() {

    /**
     * Every refresh restarts from page 1, whatever the anchor position in state.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return 1
    }
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // A null key means the initial load, so it starts at page 1.
        val currentPage = params.key ?: 1
        // queryMap is changed in place, so the caller's map keeps these values after each load;
        // this size of 20 also drives the nextKey check.
        queryMap["per_page"] = 20
        queryMap["page" ] = currentPage

        return try {
            val response = ApiHelper.safeApiCall { repository.getOrderDetails(apiUrl, token, queryMap) }
            when (response) {
                is Result.Success -> {
                    val users = response.value
                    // Passes true only when page 1 comes back empty, so any later successful page
                    // passes false.
                    view!!.setEmptyState(currentPage == 1 && users.isEmpty())

                    val data = arrayListOf<Any>()
                    data.addAll(users)
                    // A short batch ends paging: 12 items on page 3 give nextKey null, while 20
                    // give nextKey 4.
                    LoadResult.Page(
                        data = data,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (users.isEmpty() || users.size < 20) null else currentPage + 1
                    )
                }

                is Result.Failure -> {
                    view!!.setEmptyState(true)
                    // Only a network error on page 1 becomes NetworkException; every other failure
                    // gets a generic message.
                    LoadResult.Error(
                        if (response.isNetworkError && currentPage == 1)
                            NetworkException()
                        else Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
