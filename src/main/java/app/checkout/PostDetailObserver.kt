/*
 * Renders a post detail request result into the fragment's page detail view. A successful
 * non-empty response either opens the post link in a WebViewFragment or builds a content list
 * (heading, featured image, HTML body and optional tags) from the post settings. That list is then
 * set on the adapter, and related posts may be loaded. An empty response shows a no-blog image and
 * hides the page sections. A network failure shows a timeout unless the fragment has a post
 * argument.
 */
package app.checkout

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import network.Result
import app.pages.PageContent
import app.pages.PostContentList
import app.model.TagItem
import app.theme2.AppConfig
import app.util.Utils
import app.extensions.ToastUtils
import app.theme.ThemeColors

class PostDetailObserver( private val fragment: PostDetailFragment) : Observer<Result<PostDetailResponse?>?> {

    override fun onChanged(it: Result<PostDetailResponse?>?) {
        // A null emission is ignored and the loading indicator stays as it is.
        it?.let { result ->
            fragment.hideLoading()

            when(result) {
                is Result.Success -> {
                    // Any success hides the timeout image and tells the view data arrived, even
                    // when the response holds no post.
                    fragment.binding.ivTimeout.visibility = View.GONE
                    fragment.binding.pageDetailView.onDataLoaded()
                    val response = result.value
                    // Only the first post of the response is used. A null or empty response goes
                    // to the no-post branch.
                    if (response != null && response.isNotEmpty()) {
                        val pageTrails = PostContentList()

                        val postSettings =
                            fragment.defaultData.theme?.app_settings?.post_settings

                        // Without post settings nothing is added, yet the empty list is still set
                        // on the adapter below.
                        postSettings?.let { settings ->
                            fragment.shareUrl = response[0].link ?: ""
                            val showWebView = settings.enable_web_view_interface_bool

                            // When the web view interface is enabled, the post link is passed
                            // under the url key and pageTrails stays empty. The setting must be
                            // non-null because of the !!.
                            if (ToastUtils.isEnabled(showWebView!!)) {
                                val webViewFragment = WebViewFragment()
                                val bundle = Bundle()
                                bundle.putString("url", response[0].link)
                                webViewFragment.arguments = bundle
                                fragment.showFragment(webViewFragment)
                            } else {
                                // Heading
                                val header = PageContent().apply {
                                    // The heading uses generic PageContent fields: buttonText
                                    // holds the date, link the author name, images the categories,
                                    // and bold the sticky flag.
                                    this.type = PageContent.ContentType.POST_HEADING
                                    val title = response[0].title?.rendered
                                    this.title = ToastUtils.decodeHtml(title)

                                    if (ToastUtils.isEnabled(settings.show_publish_date!!)) {
                                        // The date pattern comes from the PHP-style date_format,
                                        // converted by Utils. It falls back to F j, Y when no
                                        // format is set.
                                        this.buttonText = Utils.formatDate(
                                            response[0].date,
                                            Utils.convertPhpDateFormat(
                                                AppConfig.defaultData?.date_format ?: "F j, Y"
                                            )
                                        )
                                    }

                                    // The first author's name is used only when authors are
                                    // enabled and the embedded author list exists and has items.
                                    if (ToastUtils.isEnabled(settings.show_author!!)
                                        && response[0]._embedded?.author != null
                                        && ToastUtils.hasItems(response[0]._embedded?.author)
                                    ) {
                                        this.link = response[0]._embedded?.author?.get(0)?.name
                                    }

                                    if (ToastUtils.isEnabled(settings.show_categories!!)) {
                                        // Categories come from the first group of embedded terms
                                        // only. Each one becomes a TagItem with its id converted
                                        // to a string.
                                        val categories = response[0]._embedded?.wp_term?.get(0)?.mapTo(ArrayList()) { category ->
                                            TagItem().apply {
                                                name = category.name
                                                id = category.id.toString()
                                            }
                                        }
                                        categories?.let { this.images = it }
                                    }

                                    this.bold = response.first().sticky ?: false
                                }

                                // Items are inserted at fixed positions, so the order is heading,
                                // image, content, then tags.
                                pageTrails.add(0, header)

                                // Image
                                val featuredImage = PageContent().apply {
                                    this.type = PageContent.ContentType.IMAGE
                                    this.imageUrl = response[0].featuredImageSource
                                    // The image item reuses url for the shape (default
                                    // soft_corner) and description for the ratio (default 2:1).
                                    // visible is true only when the center-crop setting equals 1.
                                    this.url = settings.imageShapeOnPostDetailPage ?: "soft_corner"
                                    this.description = settings.imageRatioOnPostDetailPage ?: "2:1"
                                    this.visible = 1 == settings.showCenterCropImagesOnPostDetailPage
                                }
                                pageTrails.add(1, featuredImage)

                                // Post content
                                val content = PageContent().apply {
                                    this.type = PageContent.ContentType.WEBVIEW
                                    // The rendered HTML body becomes a WEBVIEW item, with empty
                                    // text when the post has no content.
                                    this.title = response[0].content?.rendered ?: ""
                                }
                                pageTrails.add(2, content)

                                // Tags (if enabled)
                                if (settings.show_tags!! == 1) {
                                    val tags = response[0]._embedded?.wp_term
                                        ?.flatMap { terms ->
                                            terms.filter { it.taxonomy == "post_tag" }
                                                .map { TagItem().apply {
                                                    id = it.id.toString()
                                                    name = it.name
                                                } }
                                        }

                                    tags?.let {
                                        if (it.isNotEmpty()) {
                                            val tagPageContent = PageContent().apply {
                                                this.type = PageContent.ContentType.TAG_LIST
                                                this.gallery = it as? ArrayList<TagItem> ?: ArrayList()
                                            }
                                            pageTrails.add(3, tagPageContent)
                                        }
                                    }
                                }
                            }
                        }

                        // The adapter is set and refreshed for both the built list and the empty
                        // list from the web view path.
                        fragment.binding.pageDetailView.setViewAdapter(pageTrails)
                        fragment.binding.pageDetailView.refreshView()

                        // Related posts setup
                        val relatedPostSettings =
                            fragment.defaultData.theme?.app_settings?.post_settings
                        // Related posts are set up only while the network is connected and
                        // show_related_posts is 1. The first post is passed along with the listing
                        // date flag, which defaults to 0.
                        if (relatedPostSettings != null && Utils.isNetworkConnected(fragment.requireContext())) {
                            val showRelatedPosts =
                                relatedPostSettings.show_related_posts!! == 1
                            if (showRelatedPosts == true) {
                                PostDetailFragment.setupPostDetail(
                                    fragment,
                                    response[0],
                                    relatedPostSettings.show_publish_date_for_listing ?: 0
                                )
                            }
                        }
                    } else {
                        // No post: show the empty image and hide the page content
                        val pageDetailView = fragment.binding.pageDetailView
                        // Every page section and the timeout image are hidden. Only the no-blog
                        // image stays visible, showing the theme's image.
                        pageDetailView.hideLoader()
                        pageDetailView.imgNoBlog.setImageResource(ThemeColors.noBlogImage())
                        pageDetailView.imgNoBlog.visibility = View.VISIBLE
                        pageDetailView.imgTimeout.visibility = View.GONE
                        pageDetailView.mainPageRoot.visibility = View.GONE
                        pageDetailView.extraContentView?.visibility = View.GONE
                        pageDetailView.scrollPage.visibility = View.GONE
                        pageDetailView.footerView?.visibility = View.GONE
                        pageDetailView.bottomBarView?.visibility = View.GONE
                        pageDetailView.headerView?.visibility = View.GONE
                    }
                }
                is Result.Failure -> {
                    // Other failures leave the view as it is, apart from the loading indicator
                    // already hidden above.
                    if (result.isNetworkError && !fragment.hasPostArgument) {
                        fragment.binding.pageDetailView.showTimeout(false)
                    }
                }
            }
        }
    }
}
