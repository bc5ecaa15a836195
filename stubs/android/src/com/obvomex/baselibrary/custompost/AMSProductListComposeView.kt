// Stand-in for the base library's AMSProductListComposeView, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.productlist.ListSettings
import com.obvomex.baselibrary.sort.ProductListListener

/**
 * Paged product grid (or list) with optional filter and sort buttons. The grid's cards are the library's own
 * [ProductListItem], the list's rows its [ProductItemContent]; all actions go to the listener.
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
    var priceColor = Color.Black
    var regularPriceColor = Color(0xFFA1A1A1)
    var quantityTextColor = Color.Black
    var backgroundColor = Color.White
    val cardColor get() = cardBackgroundColor
    val buttonColor get() = accentColor
    val productListener get() = listener
    val textStyles = TextStyles()

    /** The cards' text styles, under the names each card reads. */
    class TextStyles {
        val titleText = TextStyle(fontSize = 13.sp)
        val priceText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        val smallText = TextStyle(fontSize = 11.sp)
        val quantityText = TextStyle(fontSize = 13.sp)
        val titleStyle get() = titleText
        val priceStyle get() = priceText
        val captionStyle get() = smallText
        val bodyStyle get() = quantityText
    }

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

    /** Loads the list on to [page] (paging loads the next page once its last item is read). */
    fun loadPage(settings: ListSettings, page: Int) {
        pagingItems?.let { if (it.itemCount > 0) it[it.itemCount - 1] }
    }

    /** Regular price, then the sale price (empty when not on sale); rows that carry only a price text show it. */
    fun priceTexts(item: ListSettings): Pair<String, String> =
        Pair(item.regularPrice.ifEmpty { item.label ?: "" }, if (item.isOnSale) item.salePrice.orEmpty() else "")
    fun getPrices(item: ListSettings) = priceTexts(item)

    /** The discount badge: background hex, text hex and text; all empty when the row shows no discount. */
    fun discountDetails(item: ListSettings): Triple<String, String, String> =
        if (item.isOnSale && item.showDiscountPercentage == 1 && item.discountPercentage.isNotEmpty())
            Triple("#FF4D5F", "#FFFFFF", item.discountPercentage) else Triple("", "", "")
    fun getDiscountLabel(item: ListSettings) = discountDetails(item)

    fun showAddToCart(item: ListSettings) = !item.hideCartButton
    fun isAddToCartVisible(item: ListSettings) = showAddToCart(item)

    /** The row's rating, when it shows one. */
    @Composable
    fun prepareRating(item: ListSettings) {
        if (item.showRating && item.rating.isNotEmpty()) Text("★ ${item.rating}", color = titleColor, style = textStyles.smallText)
    }

    /** One dot per image, [current] in [selected]; nothing for a single image. */
    @Composable
    fun PageIndicator(count: Int, current: Int, selected: Color, unselected: Color) {
        if (count < 2) return
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            repeat(count) { i -> Box(Modifier.padding(2.dp).size(6.dp).background(if (i == current) selected else unselected, CircleShape)) }
        }
    }
    @Composable
    fun PagerIndicator(count: Int, current: Int, selected: Color, unselected: Color) = PageIndicator(count, current, selected, unselected)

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
                isGrid -> {
                    val haptic = LocalHapticFeedback.current
                    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 4.5.dp)) {
                        items((items.itemCount + 1) / 2) { row ->
                            Row(Modifier.fillMaxWidth()) {
                                for (index in row * 2..row * 2 + 1) Column(Modifier.weight(1f)) {
                                    if (index < items.itemCount && items[index] != null)
                                        ProductListItem(items, this@AMSProductListComposeView, this, haptic).renderItem(this@items, index)
                                }
                            }
                        }
                    }
                }
                else -> {
                    val haptic = LocalHapticFeedback.current
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(items.itemCount) { index ->
                            if (items[index] != null) ProductItemContent(items, this@AMSProductListComposeView, haptic)(this, index)
                        }
                    }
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
}
