/*
 * Loads posts page by page for the Paging library. Each load writes the page size and page number
 * into the shared query map and asks the repository for that page. A success becomes a Page with
 * its neighbouring keys, and a failure becomes an Error. Pages are numbered from 1.
 */
package app.ui.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.NetworkException
import app.repository.PostListRepository
import cysalix.genesismatrimony.android.network.models.postsData.PostsDataItem
import network.Result
import app.repository.fetchPosts

class PostPagingSource(
    private val repository: PostListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
) :
    PagingSource<Int, PostsDataItem>() {
    /**
     * A refresh ignores the current scroll position and always reloads from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        return try {
            // A null key means the initial load, so loading starts at page 1.
            val currentPage = params.key ?: 1
            // The caller's map is changed in place, so the last requested page number stays in it
            // after each load.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            val response = repository.fetchPosts(
                apiUrl,
                queryMap
            )
            when (response) {
                is Result.Success -> {
                    val posts = response.value
                    val postList: MutableList<PostsDataItem> = ArrayList()
                    postList.addAll(posts)
                    // A full page of 20 suggests more data: if page 3 returns 20 posts, nextKey is
                    // 4, and if it returns 7, paging ends with null.
                    val nextPageNumber: Int? =
                        if (posts.isNotEmpty() && posts.size >= 20) currentPage + 1 else null
                    LoadResult.Page(
                        data = postList,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = nextPageNumber
                    )

                }
                is Result.Failure -> {
                    // A network error is only reported as such on the first page
                    if (response.isNetworkError) {
                        // Only the first page reports NetworkException, so a failure after some
                        // posts are already shown gets the generic message instead.
                        if (currentPage == 1) {
                            LoadResult.Error<Int, PostsDataItem>(NetworkException())
                        } else {
                            LoadResult.Error<Int, PostsDataItem>(Exception("Please try again later"))
                        }
                    } else {
                        LoadResult.Error<Int, PostsDataItem>(Exception("Please try again later"))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while loading becomes an Error result instead of escaping to
            // the pager.
            LoadResult.Error<Int, PostsDataItem>(e)
        }
    }


}
