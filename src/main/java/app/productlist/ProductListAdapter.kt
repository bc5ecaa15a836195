/*
 * A paged RecyclerView adapter that renders each product row as a Compose view and holds the
 * display rules that view reads. Each holder wraps a new ComposeView. Binding sets its content to
 * ProductDetailConstants with the item and this adapter, so the composable can call the helpers
 * for cart visibility, discount, price, rating and stock, and can reach listener and onItemAction.
 * Colors and text styles are computed once, at construction, from the current theme. Paging diffs
 * go through ProductDiffCallback, which keys items on siteName.
 */
package app.productlist

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.ViewGroup
import androidx.compose.material.Typography
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.theme.AppTheme
import app.theme.ThemeColors
import app.logging.Logger
import com.obvomex.baselibrary.sort.ProductListListener
import cysalix.genesismatrimony.android.R

internal class ProductListAdapter(
    context: Context,
    val listener: ProductListListener,
    val onItemAction: (item: ListSettings, shouldAdd: Boolean, getFlagValue: Int) -> Unit
) :
    PagingDataAdapter<ListSettings, RecyclerView.ViewHolder>(ProductDiffCallback) {
    // Theme-dependent colors, resolved once when the adapter is created.
    private val backgroundColor: Color = ThemeColors.contentBackground
    /**
     * Each theme-dependent color uses the first choice when themeMode is DARK and the second for
     * any other mode.
     */
    private val priceColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
    private val strikePriceColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176
    private val discountColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray26
    private val badgeColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray111
    private val badgeTextColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray26
    private val dividerColor: Color = ThemeColors.contentBackground
    private val buttonColor: Color = ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.colorGray207)

    /**
     * The font family maps Normal, Medium and SemiBold to the same regular file, so those weights
     * render alike. The h1 to h6 slots serve as size and weight presets from 9 to 12 sp, not as
     * heading levels.
     */
    private val textStyles: Typography = run {
        val axiformaFontFamily = FontFamily(
            Font(R.font.axiforma_regular, FontWeight.Normal),
            Font(R.font.axiforma_regular, FontWeight.Medium),
            Font(R.font.axiforma_regular, FontWeight.SemiBold),
            Font(R.font.axiforma_bold, FontWeight.Bold),
        )

        Typography(
            h1 = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight.Light,
                fontFamily = axiformaFontFamily
            ),
            h2 = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = axiformaFontFamily
            ),
            h3 = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = axiformaFontFamily
            ),
            h4 = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = axiformaFontFamily
            ),
            h5 = TextStyle(
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = axiformaFontFamily
            ),
            h6 = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
                fontFamily = axiformaFontFamily
            ),
        )
    }

    // The add-to-cart button is shown only for simple, purchasable products that are in stock.
    fun isCartButtonVisible(item: ListSettings): Boolean {
        // Logs all five inputs on every call before deciding.
        Logger.log(
            "ValueOfCartVisibility",
            "${item.stockStatus} :: ${item.stockQuantity} :: ${item.productType} :: ${item.isPurchasable} :: ${item.hideCartButton}"
        )
        var visible = false
        // Both stock checks must pass first. A quantity of exactly 0, or the exact text Out of
        // stock, hides the button; other status spellings pass. Example: quantity 3, status In
        // stock, type simple, purchasable and not hidden gives true, while type variable gives
        // false.
        if (item.stockQuantity != 0 && item.stockStatus != "Out of stock") {
            if (!item.productType.isNullOrEmpty() && item.productType == "simple" && item.isPurchasable && !item.hideCartButton) {
                visible = true
            }
        }
        return visible
    }

    // Sale label, discount text and percentage suffix; all empty when the item is not on sale.
    fun getDiscountInfo(item: ListSettings): Triple<String?, String?, String> {
        val label: String?
        val discount: String?
        var percent: String
        // Every sale branch returns discountText unchanged; only the percent suffix varies.
        if (item.isOnSale) {
            label = item.saleLabel
            percent = "%"
            // When showDiscountPercentage is 0, the suffix stays a bare %. Otherwise a non-zero
            // percentage such as 25 becomes 25%, and an empty or zero value keeps %. toInt throws
            // on non-integer text such as 12.5.
            if (item.showDiscountPercentage == 0) {
                discount = item.discountText
            } else if (item.discountPercentage.isNotEmpty() && item.discountPercentage.toInt() != 0) {
                discount = item.discountText
                percent = "${item.discountPercentage}%"
            } else {
                discount = item.discountText
            }
        } else {
            label = ""
            discount = ""
            percent = ""
        }
        return Triple(label, discount, percent)
    }

    // Main price text and, when the regular price is struck through, the sale price text.
    fun getPriceTexts(item: ListSettings): Pair<String, String> {
        // Missing or unparseable numeric text falls back to 0, and 0 counts as no regular price
        // for the strike check.
        val regularPriceAmount = item.regularPriceValue.toFloatOrNull() ?: 0f
        val salePriceAmount = item.salePriceValue.toFloatOrNull() ?: 0f
        val regularPrice = item.regularPrice
        val salePrice = item.salePrice
        var priceText: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
        var secondaryText: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
        // The presence of the sale price text, not its numeric value, selects the sale layout.
        // Example: with regular 20, sale text set and strike on, the struck regular price comes
        // first and the sale price second. With regular 0 or strike off, the sale price comes
        // first and alone.
        if (!item.salePrice.isNullOrEmpty()) {
            if (regularPriceAmount != 0f && item.showStrikePrice) {
                priceText = Html.fromHtml(
                    "<s><font color='#a1a1a1'>$regularPrice</font></s>",
                    Html.FROM_HTML_MODE_COMPACT
                )
                secondaryText = Html.fromHtml(
                    "<font color='#000000'> $salePrice</font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                priceText = Html.fromHtml(
                    "<font color='#000000'> $salePrice</font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            }
        } else if (item.regularPrice.isNotEmpty()) {
            // With no sale text, only the regular price text is used; if that is also empty, both
            // results stay empty.
            priceText = Html.fromHtml(
                "<font color='#000000'>$regularPrice</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        }
        // Calling toString on a Spanned drops its spans, and parsing that text again yields plain
        // text. Callers therefore receive strings without the strike or font color markup.
        return Pair(
            Html.fromHtml(priceText.toString(), Html.FROM_HTML_MODE_COMPACT).toString(),
            Html.fromHtml(secondaryText.toString(), Html.FROM_HTML_MODE_COMPACT).toString()
        )
    }

    // Whether the rating is shown, and the rating count in parentheses.
    fun getRatingCountInfo(item: ListSettings): Pair<Boolean, String> {
        // When showRating is false, both the flag and the count text are off. Otherwise a count
        // such as 12 becomes (12).
        return if (item.showRating) {
            val ratingCount = item.ratingCount.toString()
            if (!ratingCount.isNullOrEmpty()) Pair(true, "(${item.ratingCount})") else Pair(true, "")
        } else {
            Pair(false, "")
        }
    }

    /**
     * A non-empty rating must parse as a float, such as 4.5; toFloat throws on other text. Null or
     * empty gives 0.
     */
    fun getRatingValue(item: ListSettings): Float =
        if (!item.rating.isNullOrEmpty()) item.rating.toFloat() else 0f

    // Text color and background color of the stock label.
    fun getStockColors(item: ListSettings): Pair<String, String> {
        // Returns text color first and background second, as hex strings. Both depend only on
        // isInStock, not on stockStatus.
        val inStock = item.isInStock
        val background = if (inStock) "#eefff4" else "#fff1f2"
        val textColor = if (inStock) "#58D16C" else "#ff0000"
        return Pair(textColor, background)
    }

    /**
     * Only the flag value 1 shows the status. Any other value, or an empty status, gives empty
     * text.
     */
    fun getStockStatusText(item: ListSettings): String =
        if (item.showStockStatus == 1 && item.stockStatus.isNotEmpty()) item.stockStatus else ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets its own new ComposeView.
        val composeView = ComposeView(parent.context)
        return ComposeViewHolder(composeView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val composeView = (holder as ComposeViewHolder).composeView
        val item = getItem(position) as ListSettings
        // Each bind calls setContent again, which replaces the reused view's previous composition
        // with one for the new item.
        composeView.setContent {
            ProductDetailConstants(item, this)
        }
    }

    class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    /**
     * siteName is the identity key, so two products with the same siteName are treated as one item
     * that changed. Content equality uses the equals of ListSettings.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<ListSettings>() {
        override fun areContentsTheSame(
            oldItem: ListSettings,
            newItem: ListSettings
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: ListSettings,
            newItem: ListSettings
        ): Boolean = oldItem.siteName == newItem.siteName
    }
}
