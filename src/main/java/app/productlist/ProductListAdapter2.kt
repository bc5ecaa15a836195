package app.productlist

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import coil.compose.AsyncImage
import com.obvomex.baselibrary.sort.ProductListListener

/**
 * Plain list of product cards (the product screen's related products): image, name, price (the
 * regular price struck through when on sale), discount badge and stock text. A tap on a card goes
 * to onItemClick.
 */
class ProductListAdapter2(
    val context: Context,
    val listener: ProductListListener,
    val items: ArrayList<ProductListItem>,
    val onItemClick: (ProductListItem) -> Unit
) : RecyclerView.Adapter<ProductListAdapter2.CardHolder>() {

    class CardHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(ComposeView(parent.context))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        holder.composeView.setContent {
            Column(
                Modifier.width(160.dp).padding(6.dp).background(ThemeColors.contentBackground)
                    .clickable { onItemClick(item) }
            ) {
                Box {
                    AsyncImage(
                        model = item.image,
                        contentDescription = item.name,
                        contentScale = if (item.centerCropImages) ContentScale.Crop else ContentScale.Fit,
                        modifier = Modifier.aspectRatio(ratioOf(item.imageRatio))
                    )
                    if (item.onSale && item.showDiscountBadge) {
                        Text(
                            if (item.showDiscountPercentage == 1) "${item.discountPercentage}%" else "%",
                            color = colorOf(item.discountBadgeTextColor, Color.White),
                            modifier = Modifier.background(colorOf(item.discountBadgeBgColor, Color.Red)).padding(4.dp)
                        )
                    }
                }
                Text(
                    Html.fromHtml(item.name ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
                    color = ThemeColors.primaryBrandColor, maxLines = 2, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 6.dp)
                )
                if (item.onSale && item.formattedSalePrice != item.formattedRegularPrice) {
                    Text(item.formattedRegularPrice, color = ThemeColors.placeholderColor, textDecoration = TextDecoration.LineThrough)
                    Text(item.formattedSalePrice, color = ThemeColors.primaryBrandColor)
                } else {
                    Text(item.formattedRegularPrice, color = ThemeColors.primaryBrandColor)
                }
                if (item.showOutOfStock == 1 && item.stockStatus.isNotEmpty()) {
                    Text(item.stockStatus, color = if (item.inStock) Color(0xFF58D16C) else Color.Red)
                }
            }
        }
    }

    /** "w:h" as a width/height ratio; anything else is square. */
    private fun ratioOf(ratio: String): Float {
        val parts = ratio.split(":").mapNotNull { it.trim().toFloatOrNull() }
        return if (parts.size == 2 && parts[0] > 0f && parts[1] > 0f) parts[0] / parts[1] else 1f
    }

    private fun colorOf(hex: String, fallback: Color): Color =
        try { Color(android.graphics.Color.parseColor(hex)) } catch (e: Exception) { fallback }
}
