/*
 * Loads related posts page by page and maps each one into a ListSettings row for display. Each
 * load sets the page size and number in the shared query map and fetches that page from the
 * details repository. It drops the post currently shown and fills each row from the post's title,
 * date, id, first author and, optionally, excerpt. The next key depends on how many posts the
 * server returned, not on how many rows survive the filter. Failures of every kind become an Error
 * with one generic message.
 */
package app.ui.paging

import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.theme2.AppConfig
import app.productlist.ListSettings
import app.repository.DetailsRepositoryImpl
import app.util.Utils
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.postsData.PostsDataItem
import network.Result
import app.repository.getRelatedPosts

class RelatedPostPagingSource(
    private val repository: DetailsRepositoryImpl,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val currentPostId: Int,
    private val includeExcerpt: Boolean,
    private val showGreenBadge: Boolean,
) :
    PagingSource<Int, ListSettings>() {
    /**
     * Every refresh restarts from page 1, whatever the scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ListSettings>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListSettings> {
        return try {
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            // This reads the page number held by the ApiData singleton, not currentPage. A null
            // instance throws here and ends as an Error from the catch block.
            val pageNumber = ApiData.getInstance()!!.pageNumber
            val response =
                repository.getRelatedPosts(apiUrl, queryMap)
            when (response) {
                is Result.Success -> {
                    val posts2 = response.value
                    val postList: MutableList<ListSettings> = ArrayList()
                    val it: Iterator<PostsDataItem> = posts2.iterator()
                    while (it.hasNext()) {
                        val postsData = it.next()
                        // Skip the post that is currently being shown
                        if (postsData.id == null || currentPostId != postsData.id!!.toInt()) {
                            val settings = ListSettings()
                            settings.url = postsData.featuredImageSource
                            var titleString: String = ""
                            // A missing title or rendered title leaves titleString empty, so appId
                            // becomes an empty string rather than null.
                            postsData.title?.let {
                                val renderedTitle = postsData.title?.rendered
                                titleString = if (renderedTitle == null) {
                                    ""
                                } else {
                                    renderedTitle
                                }
                            }
                            // Html.fromHtml decodes entities and drops tags from the rendered
                            // title, so an entity such as &amp; shows as a plain ampersand.
                            settings.appId =
                                Html.fromHtml(titleString, Html.FROM_HTML_MODE_COMPACT).toString()
                            settings.themeColor = postsData.date
                            settings.siteName = postsData.id.toString()
                            val defaultData = AppConfig.defaultData
                            // Uses the configured PHP-style date format, or "F j, Y" when no
                            // default data or format is set, and formats the post date with it.
                            val dateFormatPattern =
                                Utils.convertPhpDateFormat(defaultData?.date_format ?: "F j, Y")
                            settings.description =
                                Utils.formatDate(postsData.date, dateFormatPattern)
                            // showLabels is true for every row only when the ApiData page number
                            // is 1, whatever page this load is for.
                            settings.showLabels = pageNumber == 1
                            settings.showTitle = showGreenBadge
                            settings.showDate = false
                            // Only the first author's name is used, and an empty or missing author
                            // list leaves imageUrl unset.
                            postsData._embedded?.let { embedded ->
                                val authorName = embedded.author
                                if (authorName != null && authorName.isNotEmpty()) {
                                    settings.imageUrl = authorName[0]!!.name
                                }
                            }
                            // With excerpts on, an empty rendered excerpt gives an empty label and
                            // a missing excerpt object leaves label unset. With excerpts off, the
                            // label is always empty.
                            if (includeExcerpt) {
                                postsData.excerpt?.let {
                                    val excerptString =
                                        postsData.excerpt!!.rendered
                                    settings.label =
                                        if (excerptString.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            Html.fromHtml(
                                                excerptString,
                                                Html.FROM_HTML_MODE_COMPACT
                                            ).toString()
                                        }
                                }
                            } else {
                                settings.label = ""
                            }
                            postList.add(settings)
                        }
                    }
                    // This is counted before filtering: a page of 20 posts that includes the
                    // current post yields 19 rows but still gives nextKey currentPage + 1.
                    val nextPageNumber: Int? =
                        if (posts2.isNotEmpty() && posts2.size >= 20) currentPage + 1 else null
                    LoadResult.Page(
                        data = postList,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = nextPageNumber
                    )

                }
                is Result.Failure -> {
                    // The failure's details are not kept, so every failure surfaces with the same
                    // message.
                    LoadResult.Error<Int, ListSettings>(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            // Exceptions from fetching or from mapping rows are returned as an Error result.
            LoadResult.Error<Int, ListSettings>(e)
        }
    }


}
