/*
 * Renders blog categories in a RecyclerView: each row shows the category name over a styled card,
 * and a tap reports the category's term id and name through blogByCategory. onCreateViewHolder
 * inflates the row and builds its binding by hand. onBindViewHolder then applies the shared Style
 * to every row: the text color, then either a background brush or a plain card color, then a
 * corner radius chosen from the shape string. The items list and the style are fixed at
 * construction and are read again on every bind.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.graphics.toArgb
import cysalix.genesismatrimony.android.databinding.BlogCategoryBinding
import app.theme2.AppConfig
import app.theme.ThemeColors
import app.util.resolveText
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.google.android.material.card.MaterialCardView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * context is used to convert dp to pixels, items and style are never modified here, and
 * blogByCategory receives the tapped category's term id and name.
 */
public class BlogCategoriesAdapter(
    private val context: Context,
    private val items: ArrayList<Value>,
    private val style: Style,
    private val blogByCategory: (id: String,name: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    public override fun getItemCount(): Int {
        return items.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns BlogCategoryViewHolder; any
        // other holder type would throw ClassCastException.
        val bVH = holder as BlogCategoryViewHolder
        val list: Value = items[position]
        val context: Context = context
        val style: Style = style
        val name: String? = list.name

        // Html.fromHtml strips tags and decodes entities, so "Tips &amp; Tricks" shows as "Tips &
        // Tricks". A null name becomes an empty string, and the plain text goes through
        // resolveText, whose callback sets the label.
        Html.fromHtml(name.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().resolveText {
            bVH.binding.tvCategory.text = it
        }

        bVH.binding.tvCategory.setTextColor(ThemeColors.resolveColor(ThemeColors.colorWhite, ThemeColors.colorGray31, AppConfig.appDataToBrush(style.blog_categories_text_color_object?.app_data).colors?.get(0), style.blog_categories_text_color).toArgb())
        // When the style object's app_data is present it always wins, so if its color list is
        // empty nothing is painted and the hex fallback is not tried. Only when app_data is absent
        // is blog_categories_bg_color applied, and it goes on the card, not on the compose view.
        if (style.blog_categories_bg_color_object?.app_data != null) {
            if (!style.blog_categories_bg_color_object?.app_data?.colors.isNullOrEmpty()) {
                bVH.binding.acvCategoryBg.setBrush(ThemeColors.createColorModel(ThemeColors.colorGray65, ThemeColors.colorGray228, AppConfig.appDataToBrush(style.blog_categories_bg_color_object?.app_data)))
            }

        } else {
            if (!style.blog_categories_bg_color.isNullOrEmpty()) {
                bVH.binding.cvImage.setCardBackgroundColor(ThemeColors.pickHexColor(ThemeColors.colorGray65, ThemeColors.colorGray228, style.blog_categories_bg_color).toArgb())
            }
        }

        // An unknown or null shape sets no radius, so a recycled row keeps the radius it was last
        // given. Each branch converts dp to pixels using the screen density; for example, 10 dp at
        // density 2.0 gives 20 px.
        when(style.blog_categories_shape){
            "sharp_corner" ->{
                val radiusInDP = 0f
                val radiusInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radiusInDP,
                    context.resources?.displayMetrics
                )
                bVH.binding.cvImage.radius = radiusInPixels

            }

            "round_corner" ->{
                val radiusInDP = 10f
                val radiusInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radiusInDP,
                    context.resources?.displayMetrics
                )
                bVH.binding.cvImage.radius = radiusInPixels

            }

            "circular_corner" ->{
                val radiusInDP = 100f
                val radiusInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radiusInDP,
                    context.resources?.displayMetrics
                )
                bVH.binding.cvImage.radius = radiusInPixels

            }
        }

        // A null term id or name is passed as an empty string, so the callback always receives
        // non-null values.
        bVH.binding.layout.setOnClickListener{
            blogByCategory(list.term_id?:"",list.name?:"")
        }


    }

    class BlogCategoryViewHolder(val binding: BlogCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Builds the binding by hand. All three child views must exist, or a NullPointerException
     * names the first missing ID, checked in the order acv_category_bg, cv_image, tv_category. The
     * root must be a ConstraintLayout; it is passed both as the binding root and as the layout
     * field that receives clicks.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_item_blog_categories, parent, false)
        val _acv_category_bg = view.findViewById<AmsComposeView>(R.id.acv_category_bg)
        val _cv_image = view.findViewById<MaterialCardView>(R.id.cv_image)
        val _tv_category = view.findViewById<TextView>(R.id.tv_category)
        if (_acv_category_bg == null || _cv_image == null || _tv_category == null) {
            val missingId = if (_acv_category_bg == null) {
                R.id.acv_category_bg
            } else if (_cv_image == null) {
                R.id.cv_image
            } else {
                R.id.tv_category
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(view.getResources().getResourceName(missingId))
            )
        }
        val container: ConstraintLayout = view as ConstraintLayout
        return BlogCategoryViewHolder(BlogCategoryBinding(container, _acv_category_bg, _cv_image, container, _tv_category))
    }


}
