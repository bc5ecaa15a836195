/*
 * Shows a fixed list of recent blog entries as cards, and the item count equals the list size.
 * Each bind builds a themed rounded background and loads the featured image with rounded corners,
 * or shows a placeholder. It fills the title through HtmlUtils.resolveText and sets the date
 * directly. The supplied context is used only to resolve the error drawable. Tapping a card sends
 * the bound item to onBlogSelected.
 */
package app.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import app.util.Utils
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import app.color.ColorUtils
import cysalix.genesismatrimony.android.databinding.RecentBlogBinding
import app.theme2.AppConfig
import app.util.HtmlUtils
import app.theme.ThemeColors

/**
 * Recycle the latest blogs
 *
 * Context context - used to load the error drawable
 * List<Value> recentBlogs - the blogs to display
 * fun((Value) -> Unit) onBlogSelected - the callback for when a blog is clicked
 *
 * */
class RecentBlogAdapter(
    val context :Context,
    val recentBlogs: List<Value>,
    val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecentBlogAdapter.RecentBlogViewHolder>() {


    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentBlogViewHolder =
        RecentBlogViewHolder(
            RecentBlogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    /**
     * On bind view holder
     *
     * Sets the blog image and title
     * Loads the image from the server
     */
    override fun onBindViewHolder(holder: RecentBlogViewHolder, position: Int) {
        val item = recentBlogs[position]

        // A new GradientDrawable is built on each bind, with an accentColor fill, a 3 px
        // surfaceAccent stroke and a 20 px corner radius. GradientDrawable takes these sizes in
        // pixels, not dp.
        val drawable = GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ColorUtils.toArgb(ThemeColors.accentColor));
        drawable.setStroke(3, ColorUtils.toArgb(ThemeColors.surfaceAccent));
        drawable.setCornerRadius(20f);
        holder.binding.card.background = drawable;



            // A null or empty URL sets the placeholder without starting a request. Otherwise the
            // placeholder shows while loading, all four corners are rounded by 10 px, and the
            // placeholder drawable is shown again on error.
            if (item.featuredImageSource.isNullOrEmpty())
                holder.binding.ivRecentBlog.setImageResource(ThemeColors.placeholderImageRes)
            else
                holder.binding.ivRecentBlog.load(item.featuredImageSource) {
                    placeholder(ThemeColors.placeholderImageRes)
                    transformations(RoundedCornersTransformation(10F,10F,10F,10F))
                    error(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            ThemeColors.placeholderImageRes,
                            null
                        )
                    )
                }

        // The rendered HTML title is reduced to plain text, and a null title becomes an empty
        // string.
        HtmlUtils.resolveText(
            Html.fromHtml(item.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        ) { html ->
            holder.binding.tvRecentBlogTitle.text = html
        }

        // The formatted date is assigned directly, without a resolveText callback. The pattern
        // falls back to the PHP-style "F j, Y" when no date_format is configured.
        holder.binding.tvRecentBlogDate.text = Utils.formatDate(
            item.date, Utils.convertPhpDateFormat(AppConfig.defaultData?.date_format ?: "F j, Y")
        )
        //set secondary background color to text
        holder.binding.tvRecentBlogTitle.setTextColor(ColorUtils.toArgb(ThemeColors.secondaryBackground))

        // Each bind replaces the listener, so a recycled card reports the item it currently shows.
        holder.binding.card.setOnClickListener {
            onBlogSelected(item)
        }

    }

    class RecentBlogViewHolder(val binding: RecentBlogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * The value 0 matches the view type RecyclerView.Adapter returns by default, since
             * this adapter does not override getItemViewType.
             */
            val viewType = 0
        }
    }

    /**
     * Get item count
     *
     * Get the total items in the list
     * @return Int
     */
    override fun getItemCount(): Int = recentBlogs.size

}
