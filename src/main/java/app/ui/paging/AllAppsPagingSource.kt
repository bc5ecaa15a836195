/*
 * Loads pages of app entries for a paging list. Each load builds a query map with the page number,
 * a page size of 20, the search text and a fixed product value, runs AppsFetchContinuation on the
 * IO dispatcher, and maps the response data into ItemState rows. A body with code 200 yields a
 * page. A body with code 401, or an unsuccessful HTTP response, calls errorHandler and returns an
 * error. Any thrown exception becomes an error result.
 */
package app.ui.paging

import app.events.ItemState
import app.util.Utils
import app.repository.AppsFetchContinuation
import app.repository.MyAppsRepository
import cysalix.genesismatrimony.android.network.response.AllAppsResponse
import cysalix.genesismatrimony.android.network.response.Data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import androidx.paging.PagingSource
import androidx.paging.PagingState

class AllAppsPagingSource(private val apiRepository: MyAppsRepository,private val search: String,private val errorHandler: () -> Unit) :
    PagingSource<Int, ItemState>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ItemState> {
        return try {
            // The first load has a null key, so paging starts at page 1.
            val nextPageNumber = params.key ?: 1
            // The lambda is typed as a suspending CoroutineScope block so withContext can run it
            // directly and return its Response.
            val con: suspend CoroutineScope.() -> Response<AllAppsResponse> = { AppsFetchContinuation(apiRepository, HashMap<String, Any>().apply {
                this["page"] = nextPageNumber
                // This page size must match the size check that decides the next key below.
                this["limit"] = 20
                this["search_field"] = search
                this["product"] = "woocommerce"
            }) }
            val response = withContext(Dispatchers.IO, con)
            val allAppsResponse: AllAppsResponse? = response.body() as AllAppsResponse?
            if(response.isSuccessful){
                // A successful HTTP response still needs a non-null body whose code is 200 to
                // count as data.
                if (allAppsResponse != null && allAppsResponse.code == 200) {
                    val users = java.util.ArrayList<ItemState>()
                    // Null data is treated as an empty page, which leaves nextKey null and ends
                    // paging.
                    val appsData: List<Data> = allAppsResponse.data?: emptyList()
                    users.addAll(appsData.map fetchUsers@{ item: Data ->
                        Utils.run {
                            ItemState().also {
                                it.title = item.app_name
                                it.description = item.client_secret
                                it.position = item.id
                                it.subtitle = item.client_id
                                it.key = item.image
                                // Values outside 2 to 5 fall to "Unspecified".
                                it.value = when(item.website_technology){
                                    2 -> "Web to App"
                                    3 -> "Custom App"
                                    4 -> "WordPress App"
                                    5 -> "WooCommerce App"
                                    else -> "Unspecified"
                                }
                            }
                        }
                    })
                    // For example, key 3 gives a previous key of 2 and a candidate next key of 4,
                    // while key 1 has no previous page.
                    val prevPageNumber = if (nextPageNumber == 1) null else nextPageNumber - 1
                    val nextPageNumber2 = nextPageNumber + 1
                    var nextKey: Int? = null
                    // A page with fewer than 20 items is taken as the last one, and a full page
                    // asks for one more.
                    if (appsData.isNotEmpty() && appsData.size >= 20) nextKey = nextPageNumber2
                    LoadResult.Page(users, prevPageNumber, nextKey)
                }else{
                    // Only code 401 calls errorHandler here; a null body or any other code returns
                    // the error without it.
                    if (allAppsResponse != null && allAppsResponse.code == 401) {
                            errorHandler.invoke()
                    }
                    LoadResult.Error(Exception("Null Pointer"))
                }
            }else{
                // Every non-2xx HTTP response calls errorHandler, whatever its status.
                errorHandler.invoke()
                LoadResult.Error(Exception("Null Pointer"))
            }
        }catch (exception: Exception){
            LoadResult.Error(exception)
        }
    }

    /**
     * A refresh always restarts from page 1, whatever the anchor position.
     */
    override fun getRefreshKey(state: PagingState<Int, ItemState>): Int? {
        return 1
    }
}
