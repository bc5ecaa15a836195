/*
 * Drives PostDetailFragment from its stream of post Results. Every non-null result hides the
 * loading state first. Success sets shareUrl, fills contentView through setViewAdapter and then
 * refreshContent, and reads display choices from the post settings in fragment.defaultData.
 */
package app.checkout

import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.PostDetailBinding
import app.pages.PageContent
import app.pages.PostContentList
import app.util.Utils
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import network.Result

// Renders a loaded post (heading, image, HTML body) and its related posts when enabled.
class PostDetailObserver2(private val fragment: PostDetailFragment) : Observer<Result<PostDetailResponseItem?>?> {
    override fun onChanged(value: Result<PostDetailResponseItem?>?) {
        // A null emission is ignored entirely, so the loading state stays as it was.
        val result = value ?: return
        fragment.hideLoading()
        when (result) {
            is Result.Success<PostDetailResponseItem?> -> {
                fragment.binding.ivTimeout.visibility = View.GONE
                // A success that carries no post only stops the content loader and renders
                // nothing.
                val post = result.value ?: return run {
                    fragment.binding.contentView.showLoader(false)
                }
                // A missing link gives an empty share URL rather than null.
                fragment.shareUrl = post.link ?: ""
                // Explicit indices 0 to 2 fix the order as heading, image, then body.
                val contentList = PostContentList().apply {
                    add(
                        0,
                        PageContent().apply {
                            type = PageContent.ContentType.POST_HEADING
                            // The title's HTML becomes plain text, so "Tips &amp; Tricks" is shown
                            // as "Tips & Tricks".
                            title = Html.fromHtml(post.title?.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        }
                    )
                    add(
                        1,
                        PageContent().apply {
                            type = PageContent.ContentType.IMAGE
                            imageUrl = post.featuredImageSource
                            // url carries the image shape and description the ratio. Without post
                            // settings these keep PageContent's defaults; with settings, missing
                            // values fall back to "soft_corner" and "2:1".
                            fragment.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                                url = postSettings.imageShapeOnPostDetailPage ?: "soft_corner"
                                description = postSettings.imageRatioOnPostDetailPage ?: "2:1"
                                // Center crop is on only when the setting is exactly 1.
                                visible = postSettings.showCenterCropImagesOnPostDetailPage == 1
                            }
                        }
                    )
                    add(
                        2,
                        PageContent().apply {
                            type = PageContent.ContentType.WEBVIEW
                            // The PHP-style date pattern from the app config, defaulting to "F j,
                            // Y", is converted before the post date is formatted.
                            date = Utils.formatDate(
                                post.date,
                                Utils.convertPhpDateFormat(
                                    AppConfig.defaultData?.date_format ?: "F j, Y"
                                )
                            )
                            // text holds the featured image URL, and title holds the rendered HTML
                            // body, which is empty when absent.
                            text = post.featuredImageSource
                            title = post.content?.rendered ?: ""
                        }
                    )
                }
                fragment.binding.contentView.setViewAdapter(contentList)
                fragment.binding.contentView.refreshContent()
                // Related posts are set up only when show_related_posts is 1, and the publish-date
                // flag passed along defaults to 0.
                if (fragment.defaultData.theme?.app_settings?.post_settings?.show_related_posts == 1) {
                    PostDetailFragment.setupPostDetail(fragment,
                        post,
                        fragment.defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing ?: 0
                    )
                }
            }
            is Result.Failure -> {
                // Any failure stops the loader.
                fragment.binding.contentView.showLoader(false)
            }
            else -> {}
        }
    }
}
