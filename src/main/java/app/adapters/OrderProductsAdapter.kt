/*
 * RecyclerView adapter that draws each order line item as a row with a themed image, a
 * currency-prefixed total, a name, a variation summary and a quantity. Name and variation text go
 * through resolveText with small binder objects that write the result into this adapter's view
 * holder. Text colors are read from ThemeColors once, when the adapter is built, so a theme switch
 * afterwards needs a new adapter. Taps on the row or its rating bar pass the line item's product
 * id to onParentNameClick.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import app.util.resolveText
import app.theme.AppTheme
import app.theme.ThemeColors
import app.ui2.ImageShapeSamples
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.order.LineItem
import java.util.ArrayList

class OrderProductsAdapter(
    private val items: ArrayList<LineItem>,
    private val context: Context,
    private val currency: String,
    private val showSeparator: Boolean,
    private val onParentNameClick: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at construction: white or gray text in dark mode versus light mode; variationColor is
     * a dimmer gray for the secondary line.
     */
    private val primaryColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
    private val variationColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ordered_products_list_background, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as OrderProductViewHolder){
            variationsText.setTextColor(variationColor.toArgb())
            nameText.setTextColor(primaryColor.toArgb())
            costText.setTextColor(primaryColor.toArgb())
            val item = items[position]
            // Image setup is wrapped so that an exception is only printed and the rest of the row
            // still binds.
            try {
                val shimmerBuilder = Shimmer.ColorHighlightBuilder().setDuration(1800).setBaseAlpha(0.7f).setHighlightAlpha(0.6f).setDirection(0).setAutoStart(true)
                // keep the alpha of the current base color, take the RGB of the page color
                shimmerBuilder.setBaseColor(ImageShapeSamples.pageColor.toArgb())
                shimmerBuilder.setHighlightColor(ImageShapeSamples.containerColor.toArgb())
                val shimmer = shimmerBuilder.build()

                val shimmerDrawable = ShimmerDrawable().apply { setShimmer(shimmer) }
                // A missing image source is passed as an empty string; the theme placeholder
                // resource is shown on error or fallback, and the shimmer while loading.
                Glide.with(context).load(items[position].image?.src ?: "").transform(CenterCrop(), RoundedCorners(20))
                    .placeholder(shimmerDrawable).error(ThemeColors.placeholderImageRes)
                    .fallback(ThemeColors.placeholderImageRes).into(productImage)
            }catch (e:Exception){
                e.printStackTrace()
            }
            // The currency string is placed directly before the total, so currency "$" and total
            // "12.50" render as "$12.50".
            costText.text = Html.fromHtml(currency + items[position].total, 63)
            val parentName = items[position].parent_name
            // The parent name wins when present; only a null or empty parent name falls back to
            // the item's own name. Both binders write to the same nameText view.
            if (parentName.isNullOrEmpty()) {
                items[position].name.resolveText(
                   OrderProductNameBinder(holder)
                )
            } else {
               items[position].parent_name.resolveText(
                   OrderProductParentBinder(holder)
                )
            }
            // Each meta entry whose display_key does not start with "_" is appended as "key:
            // value," so keys _sku, Size=M, Color=Red give "Size: M,Color: Red," with the trailing
            // comma kept.
            var variations = ""
            if (!items[position].meta_data.isNullOrEmpty()) {
                items[position].meta_data!!.forEach {
                    if (!it.display_key.startsWith("_")) {
                        variations += "${it.display_key}: ${it.display_value}" + ","
                    }
                }
            }
            // Rows are recycled, so GONE here persists; the non-empty branch sets the view
            // visible again.
            if (variations.isEmpty()) {
                variationsText.visibility = View.GONE
            } else {
               variationsText.visibility = View.VISIBLE
               variations.resolveText(
                   OrderProductVariationsBinder(
                   holder)
                )
            }
            quantityText.text = items[position].quantity.toString()
            // With separators on, row 0 hides its separator and every row gets the themed divider
            // color; with them off, both separator and rating bar are hidden.
            if (showSeparator) {
                if (position == 0) separator.visibility = View.GONE
                separator.setBackgroundColor(ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.dividerSurface).toArgb())
            } else {
                separator.visibility = View.GONE
                ratingBar.visibility = View.GONE
            }
            // The item captured at bind time supplies the product id, converted to a string, for
            // both click targets.
            ratingBar.setOnClickListener { onParentNameClick(item.product_id.toString()) }
            rootView.setOnClickListener { onParentNameClick(item.product_id.toString()) }
        }
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only reads these fields.
     */
    inner class OrderProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.tv_product_name)
        val variationsText: TextView = view.findViewById(R.id.tv_product_variations)
        val productImage: ImageView = view.findViewById(R.id.img_product_image)
        val quantityText: TextView = view.findViewById(R.id.tv_product_quantity)
        val costText: TextView = view.findViewById(R.id.tv_product_cost)
        val ratingBar: RatingBar = view.findViewById(R.id.rb_product_rating)
        val separator: View = view.findViewById(R.id.vw_separator)
        val rootView: View = view.findViewById(R.id.order_product_root)
    }
}
