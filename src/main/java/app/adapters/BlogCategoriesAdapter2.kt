/*
 * Binds blog category cells, each with a title from the item's name, while colors and corner shape
 * come from one shared Style, so every cell looks alike and only text and click target differ.
 * Text color and background each prefer a structured color object and use a plain hex string only
 * when that object's app_data is null. Taps go to a SettingsClickListener built with the item and
 * the onBlogSelected callback.
 */
package app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.HtmlUtils
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.databinding.LayoutItemBlogCategoriesColumns1Binding

class BlogCategoriesAdapter2(
    private val context: Context,
    private val items: List<Value>,
    private val style: Style,
    private val onBlogSelected: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BlogCategoryViewHolder(
        val binding: LayoutItemBlogCategoriesColumns1Binding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as BlogCategoryViewHolder) {
        val item = items[position]

        item.name.let { name ->
            val formattedTitle = Html.fromHtml(name ?: "", Html.FROM_HTML_MODE_COMPACT)
            // The title is set inside the callback rather than from a return value, so it appears
            // whenever HtmlUtils calls back.
            HtmlUtils.resolveText(formattedTitle.toString()) {
                binding.categoryText.text = it
            }
        }

        val textData =
            style.blog_categories_text_color_object?.app_data

        if (textData == null) {
            // If the object itself is null, just use the fallback immediately.
            style.blog_categories_text_color?.let {
                if (it.isNotEmpty()) {
                    // The fallback must be a string Color.parseColor accepts, such as #RRGGBB; an
                    // empty string sets nothing.
                    binding.categoryText.setTextColor(Color.parseColor(it))
                }
            }
        } else {
            // The object exists, so use its colors if it has any.
            if (textData.colors != null && textData.colors?.isNotEmpty() == true) {
                // Use the first color in the list.
                val solidColorHex = textData.colors!![0].hex ?: "#000000"
                // If the object is present but its color list is null or empty, no text color is
                // set at all; a null hex in the first entry gives black.
                binding.categoryText.setTextColor(Color.parseColor(solidColorHex))

            }
        }


        val backgroundData =
            style.blog_categories_bg_color_object?.app_data

        if (backgroundData == null) {
            // If the object itself is null, use the fallback.
            style.blog_categories_bg_color?.let {
                if (it.isNotEmpty()) {
                    // The fallback colors the imageCard, while the object path below paints
                    // categoryBackground instead.
                    binding.imageCard.setCardBackgroundColor(
                        ColorStateList.valueOf(Color.parseColor(it))
                    )
                }
            }
        } else {
            // The object exists, so draw its colors as a brush if it has any.
            if (backgroundData.colors != null && backgroundData.colors?.isNotEmpty() == true) {
                // All of the colors go to the brush, unlike the text color, which uses only the
                // first.
                val gradientBrush = AppConfig.appDataToBrush(backgroundData)
                binding.categoryBackground.setBrush(gradientBrush)

            }
        }


        style.blog_categories_shape.let {
            // Radii are given in dp and scaled by screen density, so at density 2.0 the 10dp of
            // round_corner becomes 20px. Any other shape value, including null, leaves the radius
            // as it was.
            when(it) {
                "sharp_corner" -> {
                    binding.imageCard.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        context.resources?.displayMetrics
                    )
                }
                "round_corner" -> {
                    binding.imageCard.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        context.resources?.displayMetrics
                    )
                }
                "circular_corner" -> {
                    binding.imageCard.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        context.resources?.displayMetrics
                    )
                }
            }
        }

        // The listener is rebuilt on each bind so it carries the item now at this position.
        binding.rootLayout.setOnClickListener(SettingsClickListener(0, onBlogSelected, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutItemBlogCategoriesColumns1Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BlogCategoryViewHolder(binding)
    }
}
