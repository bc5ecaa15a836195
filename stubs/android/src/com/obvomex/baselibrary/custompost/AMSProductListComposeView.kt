// Stand-in for the base library's AMSProductListComposeView, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.productlist.ListSettings
import coil.compose.AsyncImage
import com.obvomex.baselibrary.sort.ProductListListener

/**
 * Paged product grid (or list) with optional filter and sort buttons. Each card has the product
 * image and name, a wishlist toggle and an add-to-cart button; all actions go to the listener.
 */
class AMSProductListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var listener: ProductListListener? = null
        private set
    /** Set by the app before it refreshes the paging items. */
    var isRefreshAPI = false
    var pagingItems: LazyPagingItems<ListSettings>? = null
        private set
    /** Host for the loading indicator the app shows while the list is rebuilt. */
    val listContent: ComposeView? = ComposeView(context)
    private var isGrid = true

    var borderColor = Color(0xFFEBEBEB)
    var cardBackgroundColor = Color.White
    var titleColor = Color.Black
    var accentColor = Color(0xFF3064F9)

    init {
        addView(listContent)
    }

    fun setListener(productListListener: ProductListListener?) {
        listener = productListListener
    }

    fun setGridView(grid: Boolean) {
        isGrid = grid
    }

    fun addToWishlist(productId: String, onSuccess: () -> Unit) {
        listener?.addToWishList(productId) { added -> if (added) onSuccess() }
    }

    fun removeFromWishlist(productId: String, onSuccess: () -> Unit) {
        listener?.removeFromWishList(productId) { removed -> if (removed) onSuccess() }
    }

    fun updateCartQuantity(item: ListSettings, quantity: Int) {
        listener?.onQuantityChanged(item, quantity)
    }

    /** The product list itself; the app calls it from its own compose content with the collected pages. */
    @Composable
    fun bindProducts(
        items: LazyPagingItems<ListSettings>,
        isGridView: Boolean,
        showFilter: Boolean,
        showSort: Boolean,
        fillMaxSize: Boolean
    ) {
        pagingItems = items
        isGrid = isGridView
        Column(if (fillMaxSize) Modifier.fillMaxSize() else Modifier.fillMaxWidth()) {
            if (showFilter || showSort) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    if (showFilter) TextButton(onClick = { listener?.onFilterClick() }) { Text("Filter") }
                    if (showSort) TextButton(onClick = { listener?.showSortDialog() }) { Text("Sort") }
                }
            }
            when {
                items.loadState.refresh is LoadState.Loading && items.itemCount == 0 -> PlaceholderContent()
                items.loadState.refresh is LoadState.Error && items.itemCount == 0 ->
                    TextButton(onClick = { items.retry(); listener?.onRefresh() }) { Text("Try again") }
                items.itemCount == 0 -> Empty()
                else -> LazyVerticalGrid(GridCells.Fixed(if (isGrid) 2 else 1), Modifier.fillMaxSize()) {
                    items(items.itemCount) { index -> items[index]?.let { ProductCard(it) } }
                }
            }
        }
    }

    /** Shown while products load; [compact] keeps it small. */
    @Composable
    fun PlaceholderContent(compact: Boolean = false) {
        Box(if (compact) Modifier.fillMaxWidth().padding(16.dp) else Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = accentColor)
        }
    }

    @Composable
    fun Empty() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("No products found", color = titleColor) }
    }

    /** A product as the list carries it: name in appId, image in url, id in siteName, price text in label. */
    @Composable
    private fun ProductCard(item: ListSettings) {
        val liked = remember(item) { mutableStateOf(false) }
        Column(
            Modifier.padding(4.dp).border(BorderStroke(1.dp, borderColor)).background(cardBackgroundColor)
                .clickable { listener?.onProductClick(item) }
        ) {
            AsyncImage(
                model = item.url,
                contentDescription = item.appId,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f)
            )
            Text(item.appId ?: "", color = titleColor, maxLines = 2, modifier = Modifier.padding(8.dp))
            if (!item.label.isNullOrEmpty()) Text(item.label!!, color = titleColor, modifier = Modifier.padding(horizontal = 8.dp))
            val id = item.siteName ?: ""
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = {
                    if (liked.value) removeFromWishlist(id) { liked.value = false }
                    else addToWishlist(id) { liked.value = true }
                }) { Text(if (liked.value) "♥" else "♡", color = accentColor) }
                TextButton(onClick = { listener?.checkIapEligibility(id) { iap -> if (!iap) updateCartQuantity(item, 1) } }) { Text("+", color = accentColor) }
            }
        }
    }
}
