// Stand-in for the base library's AMSPageDetailView, written from the app's calls.
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.viewinterop.AndroidView
import app.model.TagItem
import app.pages.PageContent
import coil.compose.AsyncImage
import com.obvomex.baselibrary.pagecontent.PageContentListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * A page or post shown as a column of content blocks (titles, text, images, galleries, buttons,
 * tags ...) under a title bar and between two ad slots, with loading, timeout and empty states.
 */
class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    val headerView: View? = titleBar
    val scrollPage = ScrollView(context)
    val mainPageRoot = ComposeView(context)
    val extraContentView: View? = null
    val footerView: View? = null
    val bottomBarView: View? = null
    val imgTimeout = ImageView(context)
    val imgNoBlog = ImageView(context)
    private val loader = ProgressBar(context)

    var listener: PageContentListener? = null
        private set
    var textPaddingStart: Dp = 16.dp
    var textPaddingTop: Dp = 4.dp
    var textPaddingEnd: Dp = 16.dp
    var textPaddingBottom: Dp = 4.dp
    var textStyle = TextStyle(fontSize = 15.sp)

    private val content = mutableStateOf<List<PageContent>>(emptyList())
    private var marginsPx = intArrayOf(0, 0, 0, 0)
    private var marginsPercent = intArrayOf(0, 0, 0, 0)
    private var marginInPercent = false

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val body = FrameLayout(context)
        scrollPage.addView(mainPageRoot)
        body.addView(scrollPage)
        val center = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        imgTimeout.setImageResource(android.R.drawable.stat_notify_error)
        imgTimeout.visibility = GONE
        imgTimeout.setOnClickListener { listener?.onRefresh() }
        body.addView(imgTimeout, center)
        imgNoBlog.visibility = GONE
        body.addView(imgNoBlog, FrameLayout.LayoutParams(center))
        loader.visibility = GONE
        body.addView(loader, FrameLayout.LayoutParams(center))
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mainPageRoot.setContent { Blocks(content.value) }
    }

    fun setPageListener(pageListener: PageContentListener?) {
        listener = pageListener
        titleBar.setTitleBarListener(pageListener)
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setRightButton(buttons: List<AMSTitleBar.RightButton>) = titleBar.setRightButton(buttons)

    fun setViewAdapter(items: List<PageContent>) {
        content.value = items.toList()
    }

    /** Shows the blocks given last, with the card margins set. */
    fun refreshView() {
        val m = if (marginInPercent) marginsPercent.map { it * resources.displayMetrics.widthPixels / 100 } else marginsPx.toList()
        mainPageRoot.setPadding(m[0], m[2], m[1], m[3])
        scrollPage.visibility = VISIBLE
        mainPageRoot.visibility = VISIBLE
        content.value = content.value.toList()
    }

    /** Card margins in px: left, right, top, bottom. */
    fun setCardMargin(left: Int, right: Int, top: Int, bottom: Int) {
        marginsPx = intArrayOf(left, right, top, bottom)
    }

    /** Card margins in percent of the screen width: left, right, top, bottom. */
    fun setCardMarginPercent(left: Int, right: Int, top: Int, bottom: Int) {
        marginsPercent = intArrayOf(left, right, top, bottom)
    }

    fun set_card_margin_in_percentage(inPercent: Boolean) {
        marginInPercent = inPercent
    }

    fun showLoader() {
        loader.visibility = VISIBLE
    }

    fun hideLoader() {
        loader.visibility = GONE
    }

    /** Loader for the related posts below the content. */
    fun showRelatedLoader() = showLoader()

    fun onDataLoaded() {
        hideLoader()
        imgTimeout.visibility = GONE
        imgNoBlog.visibility = GONE
        scrollPage.visibility = VISIBLE
        mainPageRoot.visibility = VISIBLE
    }

    /** The timeout image in place of the content (tap to refresh), or the content back. */
    fun showTimeout(show: Boolean) {
        hideLoader()
        imgTimeout.visibility = if (show) VISIBLE else GONE
        scrollPage.visibility = if (show) GONE else VISIBLE
    }

    fun showEmptyState(show: Boolean) {
        hideLoader()
        imgNoBlog.visibility = if (show) VISIBLE else GONE
        scrollPage.visibility = if (show) GONE else VISIBLE
    }

    @Composable
    private fun Blocks(items: List<PageContent>) {
        Column(Modifier.fillMaxWidth()) {
            items.filter { it.visible }.forEach { Block(it) }
        }
    }

    @Composable
    private fun Block(item: PageContent) {
        val view = LocalView.current
        val text = item.title ?: item.text.ifEmpty { item.description ?: "" }
        val pad = Modifier.padding(start = textPaddingStart, top = textPaddingTop, end = textPaddingEnd, bottom = textPaddingBottom)
        when (item.type) {
            PageContent.ContentType.TITLE, PageContent.ContentType.HEADING ->
                Text(text, style = textStyle.copy(fontWeight = FontWeight.Bold, fontSize = 20.sp), modifier = pad)
            PageContent.ContentType.POST_HEADING -> Column(pad) {
                // The post header: title, then date (buttonText) and author (link), then its categories.
                Text(item.title ?: "", style = textStyle.copy(fontWeight = FontWeight.Bold, fontSize = 20.sp))
                val meta = listOfNotNull(item.buttonText, item.link).joinToString("  ·  ")
                if (meta.isNotEmpty()) Text(meta, style = textStyle.copy(fontSize = 12.sp))
                Chips(item.images, item.bold)
            }
            PageContent.ContentType.IMAGE, PageContent.ContentType.FEATURE_IMAGE -> {
                // The ratio comes as "w:h" in description, for example "2:1".
                val ratio = item.description?.split(":")?.mapNotNull { it.trim().toFloatOrNull() }
                    ?.takeIf { it.size == 2 && it[1] > 0f }?.let { it[0] / it[1] }
                AsyncImage(
                    model = item.imageUrl, contentDescription = item.title,
                    contentScale = if (ratio != null) ContentScale.Crop else ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth()
                        .then(if (ratio != null) Modifier.aspectRatio(ratio) else Modifier)
                        .clickable { listener?.onImageClick(0, view, listOfNotNull(item.imageUrl)) }
                )
            }
            PageContent.ContentType.WEBVIEW -> HtmlBlock(item.title ?: item.text)
            PageContent.ContentType.TAG_LIST -> Column(pad) { Chips(item.gallery, false) }
            PageContent.ContentType.BUTTON ->
                Button(onClick = { item.url?.let { listener?.openWebView(it) } ?: listener?.onPositionItemClick(item) }, modifier = pad) {
                    Text(item.buttonText ?: text)
                }
            PageContent.ContentType.SPACER -> Column(Modifier.height(16.dp)) {}
            PageContent.ContentType.SEPARATOR -> HorizontalDivider(pad)
            PageContent.ContentType.CODE -> Text(text, style = textStyle.copy(fontFamily = FontFamily.Monospace), modifier = pad)
            PageContent.ContentType.BANNERADS, PageContent.ContentType.CUSTOMADS -> {}
            else -> Text(
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString(), style = textStyle,
                modifier = pad.clickable { listener?.onPositionItemClick(item) }
            )
        }
    }

    /** Category or tag names; a tap reports the term's id and name (and whether the post is sticky). */
    @Composable
    private fun Chips(terms: List<TagItem>, sticky: Boolean) {
        if (terms.isEmpty()) return
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            terms.forEach { tag ->
                TextButton(onClick = { listener?.onCategoryClick(tag.id ?: "", tag.name ?: "", sticky) }) { Text(tag.name ?: "") }
            }
        }
    }

    /** HTML content in a web view; links go to the listener instead of replacing the page. */
    @Composable
    private fun HtmlBlock(html: String) {
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            listener?.openWebView(request.url.toString())
                            return true
                        }
                    }
                }
            },
            update = { it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null) },
            modifier = Modifier.fillMaxWidth()
        )
    }

    /** showLoader(true) shows the loader, showLoader(false) hides it. */
    fun showLoader(show: Boolean) = if (show) showLoader() else hideLoader()

    /** Redraws the blocks last given to [setViewAdapter]. */
    fun refreshContent() = refreshView()
}
