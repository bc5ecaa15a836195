package app.checkout

import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import androidx.lifecycle.Observer
import app.pages.PageContent
import app.pages.PostContentList
import cysalix.genesismatrimony.android.databinding.PostDetailBinding
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponse
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.Result

class PageResultObserver(private val fragment: PostDetailFragment) : Observer<Result<PageDetailResponse>?> {
    override fun onChanged(result: Result<PageDetailResponse>?) {
        // A null result is ignored and the loading indicator stays visible.
        if (result != null) {
            fragment.hideLoading()
            when (result) {
                is Result.Success -> {
                    fragment.binding.ivTimeout.setVisibility(8)
                    val pageDetailList = result.value
                    // With an empty list there is no page to show, so the empty state is shown and
                    // nothing more happens.
                    if (pageDetailList.isEmpty()) {
                        fragment.binding.pageDetailView.showEmptyState(false)
                        return
                    }
                    // Only the first page is used, for the share link and all content below.
                    fragment.shareUrl = pageDetailList.get(0).link
                    val cmsSettings = fragment.defaultData.theme?.app_settings?.cms_settings
                    // If cms_settings or its web view flag is missing, nothing is rendered at all.
                    if (cmsSettings != null) {
                        val enableWebView = cmsSettings.enable_web_view_interface_bool
                        if (enableWebView != null) {
                            // Any value other than 1 renders natively; only 1 opens a web view.
                            if (enableWebView.toInt() != 1) {
                                val titleContent = PostContentList()
                                val titleContentItem = PageContent().apply {
                                    type = PageContent.ContentType.TITLE
                                    // 63 is Html.FROM_HTML_MODE_COMPACT; a null title becomes an
                                    // empty string.
                                    title = Html.fromHtml(pageDetailList.get(0).title.rendered ?: "", 63).toString()
                                }
                                // The title goes at index 0 and the body at index 1, so the title
                                // renders above the body.
                                titleContent.addItem(0, titleContentItem)
                                val bodyContent = PageContent().apply {
                                    type = PageContent.ContentType.WEBVIEW
                                    if (pageDetailList.isNotEmpty()) {
                                        // The page title is required to be present here.
                                        pageDetailList.get(0).title.rendered!!
                                        title = pageDetailList.get(0).content?.rendered
                                    }
                                }
                                titleContent.addItem(1, bodyContent)
                                fragment.defaultData.theme?.app_settings?.cms_settings?.let { settings ->
                                    val binding = fragment.binding as PostDetailBinding
                                    // Margins arrive as text that may be decimal, for example
                                    // "12.7" becomes 12; when missing, left, right and bottom
                                    // default to 16 and top to 0.
                                    val leftMargin = settings.section_margin_left_on_pages_detail_page?.let { it.toDouble().toInt() } ?: 16
                                    val rightMargin = settings.section_margin_right_on_pages_detail_page?.let { it.toDouble().toInt() } ?: 16
                                    val topMargin = settings.section_margin_top_on_pages_detail_page?.let { it.toDouble().toInt() } ?: 0
                                    val bottomMargin = settings.section_margin_bottom_on_pages_detail_page?.let { it.toDouble().toInt() } ?: 16
                                    val pageDetailView: AMSPageDetailView = binding.pageDetailView
                                    // Converts dp to px with rounding, for example 16 dp at
                                    // density 2.75 gives 44.5 rounded down to 44.
                                    pageDetailView.setCardMargin(
                                        (leftMargin * Resources.getSystem().getDisplayMetrics().density + 0.5f).toInt(),
                                        (rightMargin * Resources.getSystem().getDisplayMetrics().density + 0.5f).toInt(),
                                        (topMargin * Resources.getSystem().getDisplayMetrics().density + 0.5f).toInt(),
                                        (bottomMargin * Resources.getSystem().getDisplayMetrics().density + 0.5f).toInt()
                                    )
                                    // The same values are also passed as percentages, and
                                    // percentage mode is turned on.
                                    pageDetailView.setCardMarginPercent(leftMargin, rightMargin, topMargin, bottomMargin)
                                    pageDetailView.set_card_margin_in_percentage(true)
                                }
                                fragment.binding.pageDetailView.setViewAdapter(titleContent)
                                fragment.binding.pageDetailView.refreshView()
                                return
                            }
                            val webViewFragment = WebViewFragment().apply {
                                arguments = Bundle().apply {
                                    putString("url", pageDetailList.get(0).link)
                                }
                            }
                            (fragment.requireActivity() as HomeActivity).attachFragment(fragment)
                            fragment.showFragment(webViewFragment)
                        }
                    }
                }
                is Result.Failure -> {
                    // Only network failures show the empty state; other failures leave the view
                    // unchanged.
                    if (result.isNetworkError) {
                        fragment.binding.pageDetailView.showEmptyState(false)
                    }
                }
                else -> {
                    return
                }
            }
        }
    }
}
