package app.productlist

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import coil.compose.AsyncImage

/**
 * One row of [ProductListAdapter]: the product's image, name (appId), price texts, discount and
 * stock label, and the add-to-cart button when the adapter allows it. A tap opens the product
 * through the adapter's listener; the button reports an add through onItemAction.
 */
@Composable
internal fun ProductDetailConstants(item: ListSettings, adapter: ProductListAdapter) {
    val (mainPrice, salePrice) = adapter.getPriceTexts(item)
    val (saleLabel, _, percent) = adapter.getDiscountInfo(item)
    val stockText = adapter.getStockStatusText(item)
    Column(
        Modifier.fillMaxWidth().padding(6.dp).background(ThemeColors.contentBackground)
            .clickable { adapter.listener.onProductClick(item) }
    ) {
        AsyncImage(
            model = item.url,
            contentDescription = item.appId,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f)
        )
        Text(
            Html.fromHtml(item.appId ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
            color = ThemeColors.primaryBrandColor, maxLines = 2, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
        val price = mainPrice.ifEmpty { item.label ?: "" }
        if (price.isNotEmpty()) Text(price, color = ThemeColors.primaryBrandColor)
        if (salePrice.isNotEmpty()) Text(salePrice, color = ThemeColors.primaryBrandColor)
        if (!saleLabel.isNullOrEmpty() || percent.isNotEmpty()) {
            Text(listOfNotNull(saleLabel, percent).joinToString(" "), color = ThemeColors.colorRedAccent)
        }
        if (stockText.isNotEmpty()) {
            val (textColor, _) = adapter.getStockColors(item)
            Text(stockText, color = Color(android.graphics.Color.parseColor(textColor)))
        }
        if (adapter.isCartButtonVisible(item)) {
            TextButton(onClick = { adapter.onItemAction(item, true, 1) }) { Text("+", color = ThemeColors.primaryBrandColor) }
        }
    }
}
