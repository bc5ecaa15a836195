/*
 * Loads reviews page by page for the Paging library. Each load writes page size 20 and the page
 * number into the shared query map and runs the repository call through ApiHelper.safeApiCall. It
 * then turns the Result into a Page or an Error. A network failure becomes NetworkException, and
 * other failures get a generic message. A refresh always restarts at page 1.
 */
package app.ui.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.NetworkException
import app.repository.ReviewsRepository
import app.repository.getAllReviews
import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.reviews.ReviewDataItem
import network.Result

class ReviewsPagingSource(
    private val repository: ReviewsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
) :
    PagingSource<Int, ReviewDataItem>() {
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        return try {
            // A null key marks the initial load, so page 1 is requested.
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            // The repository call runs inside ApiHelper.safeApiCall, and the when below branches
            // on the Result it returns.
            val response = ApiHelper.safeApiCall { repository.getAllReviews(
                apiUrl,
                queryMap
            ) }
            when (response) {
                is Result.Success -> {
                    val posts = response.value
                    val postList: MutableList<ReviewDataItem> = ArrayList()
                    postList.addAll(posts)
                    // Fewer than 20 reviews marks the last page: 12 reviews on page 2 gives
                    // nextKey null, while 20 gives 3.
                    val nextPageNumber: Int? =
                        if (posts.isNotEmpty() && posts.size >= 20) currentPage + 1 else null
                    LoadResult.Page(
                        data = postList,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = nextPageNumber
                    )

                }


                is Result.Failure -> {
                    // A network error maps to NetworkException on every page here, not only on the
                    // first.
                    if (response.isNetworkError) {

                        LoadResult.Error<Int, ReviewDataItem>(NetworkException())

                    } else {
                        LoadResult.Error<Int, ReviewDataItem>(Exception("Please try again later"))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception that still reaches this point is returned as an Error rather than
            // thrown.
            LoadResult.Error<Int, ReviewDataItem>(e)
        }
    }


}
