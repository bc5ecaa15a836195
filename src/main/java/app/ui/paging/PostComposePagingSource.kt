/*
 * Loads posts twenty per page for the Paging library and turns each post into a ListSettings row.
 * The request goes through fetchPosts with offlineMap, the repository, the URL and queryMap,
 * wrapped by ApiHelper.safeApiCall. HTML in the title, content and excerpt is reduced to plain
 * text, and the date is formatted with the app's date format. Image, author, tags and the first
 * term list are copied onto the row, and layout options are read from the shared ApiData
 * singleton, which is created when absent. Failures and thrown exceptions become LoadResult.Error,
 * and the view hears only of a network failure on page 1.
 */
package app.ui.paging

import android.text.Html
import androidx.core.text.HtmlCompat
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.productlist.ListSettings
import app.repository.fetchPosts
import app.repository.PostListRepository
import app.util.Utils
import cysalix.genesismatrimony.android.network.ApiData
import app.model.TagItem
import network.Result
import core.ApiHelper
import app.theme2.AppConfig
import app.listener.ActionListener
import app.errors.NetworkException

class PostComposePagingSource(
    private val repository: PostListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val view: ActionListener?,
    private val showAuthor: Boolean,
    private val offlineMap: HashMap<String, Any>,
    private val isBookmarked: Boolean,

    ) : PagingSource<Int, ListSettings>() {

    /**
     * Every refresh restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ListSettings>): Int? {
        return 1
    }
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListSettings> {
        val currentPage = params.key ?: 1
        // ApiData.instance is created on demand so that pageNumber can be read before the request.
        if (ApiData.instance == null){
            ApiData.instance = ApiData()
        }
        // Read once per load; it later sets showLabels for every item of this page, separately
        // from currentPage.
        val pageNumber = ApiData.instance!!.pageNumber
        queryMap["per_page"] = 20
        queryMap["page" ] = currentPage

        return try {
            val response = ApiHelper.safeApiCall { fetchPosts(offlineMap, repository, apiUrl, queryMap) }
            when (response) {
                is Result.Success -> {
                    val users = response.value


                    val listSettingsArrayList = ArrayList<ListSettings>()

                    for (postsDataDatum in users!!) {
                        val item = ListSettings()
                        // The post title, reduced to plain text, is stored in appId, and a null
                        // title gives an empty string.
                        item.appId = Html.fromHtml(
                            postsDataDatum.title?.rendered ?: "",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toString()
                        // When content is null, name is not set here and keeps its ListSettings
                        // default unless the showAuthor branch below clears it.
                        if (postsDataDatum.content != null) {
                            val renderedHtml = postsDataDatum.content.rendered

                            // Empty rendered content skips HTML parsing and yields an empty
                            // string.
                            val spanned = if (renderedHtml.isNotEmpty()) {
                                Html.fromHtml(
                                    renderedHtml ?: "",
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                ).toString()
                            } else {
                                ""
                            }
                            item.name = spanned
                        }
                        item.siteName = postsDataDatum.id.toString()
                        // With showAuthor off, label and name are both cleared, which drops the
                        // content text set above. With it on, label gets the plain excerpt.
                        if (showAuthor) {
                            val excerpt = postsDataDatum.excerpt
                            if (excerpt != null) {
                                val renderedHtml = excerpt.rendered
                                val spanned = if (renderedHtml != null && renderedHtml.isNotEmpty()) {
                                    Html.fromHtml(
                                        renderedHtml,
                                        HtmlCompat.FROM_HTML_MODE_COMPACT
                                    ).toString()
                                } else {
                                    // An empty or null excerpt also clears name, overwriting the
                                    // content text set earlier.
                                    item.name = ""
                                    ""
                                }
                                item.label = spanned
                            }
                        } else {
                            item.label = ""
                            item.name = ""
                        }
                        // The PHP-style date_format from AppConfig is converted before formatting,
                        // and "F j, Y" is used when no default data is loaded.
                        item.description = Utils.formatDate(
                            postsDataDatum.date,
                            Utils.convertPhpDateFormat(
                                AppConfig.defaultData?.date_format ?: "F j, Y"
                            )
                        )
                        // The image URL prefers featuredImageSource, then source_url, then an
                        // empty string, so url is always assigned.
                        if (postsDataDatum.featuredImageSource != null && postsDataDatum.featuredImageSource.isNotEmpty()) {
                            item.url = postsDataDatum.featuredImageSource
                        } else {
                            if (postsDataDatum.source_url != null && postsDataDatum.source_url!!.isNotEmpty()) {
                                item.url = postsDataDatum.source_url
                            } else {
                                item.url = ""
                            }
                        }
                        item.subtitle = postsDataDatum.link
                        item.isReady = postsDataDatum.sticky ?: false
                        // True only when ApiData's pageNumber is 1, even when this load is for
                        // another page.
                        item.showLabels = pageNumber == 1
                        item.showTitle = isBookmarked
                        item.showDate = false
                        // imageUrl takes the name of the first embedded author, and only when that
                        // author list is non-empty.
                        if (postsDataDatum._embedded != null && postsDataDatum._embedded!!.author != null && !postsDataDatum._embedded!!.author.isEmpty()) {
                            item.imageUrl = postsDataDatum._embedded!!.author[0].name
                        }
                        val tagItemArrayList = ArrayList<TagItem>()
                        var found = false
                        // Every term in every wp_term group whose taxonomy is post_tag becomes a
                        // TagItem. items is assigned only if at least one tag matched, and
                        // otherwise it keeps its default.
                        if (postsDataDatum._embedded != null && postsDataDatum._embedded!!.wp_term != null) {
                            for (res in postsDataDatum._embedded!!.wp_term!!) {
                                for (taxonomy in res!!) {
                                    if (taxonomy.taxonomy.equals("post_tag")) {
                                        val tagItem = TagItem()
                                        tagItem.id = taxonomy.id.toString()
                                        tagItem.name = taxonomy.name
                                        tagItemArrayList.add(tagItem)
                                        found = true
                                    }
                                }
                            }
                        }
                        if (found) item.items = tagItemArrayList

                        // items from the first term list
                        if (postsDataDatum._embedded != null && postsDataDatum._embedded!!.wp_term != null && postsDataDatum._embedded!!.wp_term!![0] != null) {
                            // Unlike the tag scan above, every term of the first group is kept,
                            // whatever its taxonomy.
                            val list = ArrayList<TagItem>()
                            for (taxonomy in postsDataDatum._embedded!!.wp_term!![0]!!) {
                                val tagItem = TagItem()
                                tagItem.name = taxonomy.name
                                tagItem.id = taxonomy.id.toString()
                                list.add(tagItem)
                            }
                            item.selectedItems = list
                        }

                        // pass other layout customization to all items
                        if (ApiData.instance == null){
                            ApiData.instance = ApiData()
                        }
                        // Post settings are read again from the singleton for each post. When they
                        // are missing, showAuthor, cornerStyle and aspectRatio keep their
                        // defaults.
                        val postSettings = ApiData.instance!!.defaultData?.theme?.app_settings?.post_settings
                        if (postSettings != null) {
                            // True only when the setting equals 1, so 0 or null gives false. Shape
                            // and ratio fall back to soft_corner and 1:1.
                            item.showAuthor = postSettings.showCenterCropImagesOnPostListingPage == 1
                            item.cornerStyle = postSettings.imageShapeOnPostListingPage ?: "soft_corner"
                            item.aspectRatio = postSettings.imageRatioOnPostListingPage ?: "1:1"
                        }
                        listSettingsArrayList.add(item)

                    }

                    // A short batch ends paging: 15 posts on page 4 give nextKey null and prevKey
                    // 3.
                    LoadResult.Page(
                        data = listSettingsArrayList,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (users.isEmpty() || users.size < 20) null else currentPage + 1
                    )
                }

                is Result.Failure -> {
                    // Only a network failure on page 1 notifies the view and yields
                    // NetworkException; any other failure gets a generic message.
                    if (response.isNetworkError && currentPage == 1) {
                        view!!.showError()
                        LoadResult.Error(NetworkException())

                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while building items, as well as during the request, are printed
            // and returned as an Error.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
