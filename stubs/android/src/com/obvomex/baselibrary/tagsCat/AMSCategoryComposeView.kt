// Stand-in for the base library's AMSCategoryComposeView, written from the app's calls.
package com.obvomex.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pages.PageListItem
import coil.compose.AsyncImage

/**
 * List or grid of categories with image and name. A tap on a category and on its arrow go to
 * [listener]; while loading or after an error it shows a spinner or a retry notice.
 */
class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val appContext: Context? = context
    val composeView: ComposeView? = ComposeView(context)
    var listener: CategoryListener? = null
    var timeoutListener: TimeoutListener? = null

    var textColor = Color.Black
    var backgroundColor = Color.White
    var rowBackgroundColor = Color.White
    var imageBackgroundColor = Color(0xFFF5F5F5)
    var imageShape: Shape = RoundedCornerShape(4.dp)
    var cornerShape: Shape = RoundedCornerShape(4.dp)
    var imageAspectRatio = 1f
    var showImage = true
    var showTitleOnImage = false
    var reducedPadding = false
    var textStyle = TextStyle(fontSize = 14.sp)
    var overlayBrush: Brush = Brush.verticalGradient(listOf(Color.Transparent, Color(0x99000000)))
    /** Grid columns; 0 or 1 shows rows. */
    var columns = 0

    private val categories = mutableStateOf<List<PageListItem>>(emptyList())
    private val state = mutableStateOf(CategoryComposeConfig(loading = false, error = false, empty = false))

    init {
        addView(composeView)
        showContent()
    }

    fun setCategories(items: List<PageListItem>, config: CategoryComposeConfig) {
        categories.value = items.toList()
        state.value = config
        showContent()
    }

    /** Shows loading / error / empty as [config] says, in place of the list. */
    fun showState(config: CategoryComposeConfig) {
        state.value = config
        showContent()
    }

    /** Leaves the loading state and shows the list. */
    fun hideState() {
        state.value = CategoryComposeConfig(loading = false, error = false, empty = false)
        showContent()
    }

    fun hideContent() {
        composeView?.setContent {}
    }

    fun onItemClick(item: PageListItem) {
        listener?.onItemClick(item)
    }

    private fun showContent() {
        composeView?.setContent { Categories() }
    }

    @Composable
    private fun Categories() {
        val items = categories.value
        val s = state.value
        Box(Modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.Center) {
            when {
                items.isEmpty() && s.error -> Text(
                    "Could not load. Tap to retry.", color = textColor,
                    modifier = Modifier.clickable { timeoutListener?.onTimeOut() }
                )
                items.isEmpty() && (s.loading || s.empty) -> CircularProgressIndicator()
                columns > 1 -> LazyVerticalGrid(GridCells.Fixed(columns), Modifier.fillMaxSize()) {
                    items(items.size) { i -> Tile(items[i]) }
                }
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    items(items.size) { i -> CategoryRow(items[i]) }
                }
            }
        }
    }

    @Composable
    private fun Tile(item: PageListItem) {
        Column(Modifier.padding(6.dp).clip(cornerShape).clickable { onItemClick(item) }) {
            if (showImage) {
                AsyncImage(
                    model = item.imageUrl, contentDescription = item.name, contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(imageAspectRatio).background(imageBackgroundColor, imageShape)
                )
            }
            Text(item.name ?: item.title ?: "", color = textColor, style = textStyle, modifier = Modifier.padding(6.dp))
        }
    }

    @Composable
    private fun CategoryRow(item: PageListItem) {
        Row(
            Modifier.fillMaxWidth().background(rowBackgroundColor).clickable { onItemClick(item) }
                .padding(if (reducedPadding) 8.dp else 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showImage) {
                AsyncImage(
                    model = item.imageUrl, contentDescription = item.name, contentScale = ContentScale.Crop,
                    modifier = Modifier.size(56.dp).clip(imageShape).background(imageBackgroundColor)
                )
            }
            Text(
                item.name ?: item.title ?: "", color = textColor, style = textStyle,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
            )
            if (!item.children.isNullOrEmpty()) {
                Text("›", color = textColor.copy(alpha = 0.5f), fontSize = 22.sp,
                    modifier = Modifier.clickable { listener?.onArrowClick(item) }.padding(8.dp))
            }
        }
    }
}
