/*
 * Loads search results page by page through fetchCustomSearchData wrapped in
 * ApiHelper.safeApiCall, setting page and per_page in the shared queryMap before each request.
 * Successful items pass through untyped as Any, and any failure becomes a generic error with no
 * callback.
 */
package app.ui.paging

import core.ApiHelper
import app.repository.CustomSearchRepository
import app.repository.fetchCustomSearchData
import network.Result
import androidx.paging.PagingSource
import androidx.paging.PagingState

class CustomSearchPagingSource(private val apiRepository: CustomSearchRepository, private val apiUrl: String, private val queryMap: HashMap<String, Any>) :
    PagingSource<Int, Any>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            val nextPageNumber = params.key ?: 1
            // This changes the caller's map, so the last requested page stays in it after the
            // load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPageNumber
            when (val response = ApiHelper.safeApiCall { apiRepository.fetchCustomSearchData(apiUrl,queryMap) }) {
                is Result.Failure -> {
                    LoadResult.Error(Exception("Please try again later"))
                }
                is Result.Success -> {
                    val posts = response.value
                    val users = java.util.ArrayList<Any>()
                    // Items are added unchanged, so the list holds whatever objects the repository
                    // returns.
                    users.addAll(posts)
                    val prevPageNumber = if (nextPageNumber == 1) null else nextPageNumber - 1
                    val nextPageNumber2 = nextPageNumber + 1
                    var nextKey: Int? = null
                    // For example, 20 items on page 2 give nextKey 3, and 19 items end paging.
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
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return 1
    }
}
