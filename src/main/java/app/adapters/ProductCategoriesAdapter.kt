/*
 * RecyclerView adapter that renders product categories according to a shared dashboard Style. The
 * style's product_categories_type picks the layout: type 1 shows an image card with an optional
 * name in tvCategory2, type 2 hides the image and shows the name in tvCategory1. The decoded name
 * is written into both text views, and visibility decides which one the user sees. Background
 * colors apply only outside type 1 and for one to four columns, the corner radius comes from a
 * shape string, and a tap reports the category id and name.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme2.AppConfig
import androidx.compose.ui.graphics.toArgb
import cysalix.genesismatrimony.android.databinding.ProductCategoryBinding
import app.util.resolveText
import app.theme.ThemeColors
import app.utils.isVisible
import app.extensions.loadImage
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import java.util.ArrayList

class ProductCategoriesAdapter(private val context: Context, private val values: ArrayList<Value>, private val style: Style, private val onProductSelected: (String, String) -> Unit) :
    RecyclerView.Adapter<ProductCategoriesAdapter.ProductCategoryViewHolder>() {



    override fun getItemCount(): Int = values.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCategoryViewHolder {
        return ProductCategoryViewHolder(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: ProductCategoryViewHolder, position: Int) {
        val item = values[position]
        // Inside the also blocks below, it is the resolved color int rather than the style.
        style.let { it ->
            /**loading image*/
            if (it.product_categories_type == 1) {
                holder.binding.ivProduct.loadImage(values[position].image?.src ?: "")
                holder.binding.cvImage.strokeWidth = 0
                /**showing title*/
                if (it.show_product_category_name.isVisible()) {
                    holder.binding.tvCategory1.visibility = View.GONE
                    holder.binding.tvCategory2.visibility = View.VISIBLE
                } else {
                    holder.binding.tvCategory1.visibility = View.GONE
                    holder.binding.tvCategory2.visibility = View.GONE
                }
                /**setting text color*/
                ThemeColors.resolveColor(
                    ThemeColors.colorWhite,
                    ThemeColors.colorGray31,
                    AppConfig.appDataToBrush(it.categories_text_font_color_object?.app_data).colors?.get(0),
                    it.categories_text_font_color
                ).toArgb().also {
                    holder.binding.tvCategory1.setTextColor(it)
                    holder.binding.tvCategory2.setTextColor(it)
                }

            } else if (it.product_categories_type == 2) {
                holder.binding.ivProduct.visibility = View.GONE
                /**showing title*/
                holder.binding.tvCategory1.visibility = View.VISIBLE
                holder.binding.tvCategory2.visibility = View.GONE
                /**setting text color**/
                ThemeColors.resolveColor(
                    ThemeColors.colorWhite,
                    ThemeColors.colorGray26,
                    AppConfig.appDataToBrush(it.categories_solid_text_color_object?.app_data).colors?.get(0),
                    it.categories_solid_text_color
                ).toArgb().also {
                    holder.binding.tvCategory1.setTextColor(it)
                    holder.binding.tvCategory2.setTextColor(it)
                }
            }
            // The name is parsed as HTML and reduced to plain text, with null treated as empty,
            // then sent through resolveText to both text views.
            Html.fromHtml(item.name ?: "", 0).toString().resolveText(
                ItemTitleBinder(holder)
            )

            Html.fromHtml(item.name ?: "", 0).toString().resolveText(
                CategoryNameBinder(
                    holder
                )
            )
            // Example: type 2 with three columns gets a background below, while type 2 with five
            // columns or any type 1 card keeps its layout default.
            if (it.product_categories_type != 1 && (it.product_categories_columns == 1 || it.product_categories_columns == 2 || it.product_categories_columns == 3 || it.product_categories_columns == 4)) {
                // Without an app_data color object, a non-empty hex string colors the card; with
                // one, a non-empty color list becomes a brush on acvCategoryBg instead.
                if (it.categories_solid_bg_color_object?.app_data==null){
                    if(!it.categories_solid_bg_color.isNullOrEmpty()){
                        holder.binding.cvImage.setCardBackgroundColor(
                            ThemeColors.pickHexColor(
                                ThemeColors.colorGray65,
                                ThemeColors.colorGray228,
                                it.categories_solid_bg_color
                            ).toArgb()
                        )
                    }
                }
                else{
                    if(!it.categories_solid_bg_color_object.app_data.colors.isNullOrEmpty()){
                        holder.binding.acvCategoryBg.setBrush(
                            ThemeColors.createColorModel(
                                ThemeColors.colorGray65,
                                ThemeColors.colorGray228,
                                AppConfig.appDataToBrush(it.categories_solid_bg_color_object.app_data)
                            )
                        )
                    }
                }
            }

            /**Setting shape*/
            when (it.product_categories_shape) {
                "circular_corner" -> holder.binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources?.displayMetrics).toFloat()
                "sharp_corner" -> holder.binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources?.displayMetrics).toFloat()
                "round_corner" ->  holder.binding.cvImage.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources?.displayMetrics).toFloat()
            }

            // Shape strings other than the three matched above leave the card radius unchanged. A
            // tap passes the id as a string and the name, or an empty string when the name is
            // null.
            holder.binding.itemContainer.setOnClickListener { onProductSelected(item.id.toString(), item.name ?: "") }

        }

    }

    /**
     * Wraps the generated view binding; the secondary constructor inflates it from the parent.
     */
    class ProductCategoryViewHolder(val binding : ProductCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        constructor(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) : this(ProductCategoryBinding.inflate(inflater, parent, attach))


    }
}
