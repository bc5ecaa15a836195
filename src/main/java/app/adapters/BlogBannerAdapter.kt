/*
 * Shows a fixed list of blog entries as banner rows, and the item count always equals the list
 * size. Each bind loads the featured image with a placeholder and fills the title and date through
 * HtmlUtils.resolveText callbacks. It then applies theme colours and sends the bound item to
 * onBlogSelected when the row is tapped.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import app.util.Utils
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import app.color.ColorUtils
import cysalix.genesismatrimony.android.databinding.BlogBannerBinding
import app.theme2.AppConfig
import app.util.HtmlUtils
import app.theme.ThemeColors

/**
 * Recycle the latest blogs
 *
 * List<Value> blogs - the blogs to display
 * fun((Value) -> Unit) onBlogSelected - the callback for when a blog is clicked
 *
 * */
class BlogBannerAdapter(
    val blogs: List<Value>,
    val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<BlogBannerAdapter.BlogBannerViewHolder>() {


    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogBannerViewHolder =
        BlogBannerViewHolder(
            BlogBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )


    override fun onBindViewHolder(holder: BlogBannerViewHolder, position: Int) {
        val item = blogs.get(position)

        // If the image request fails, the listener puts the placeholder resource back, so a row
        // with a bad URL still shows an image.
        holder.binding.ivBlog.load(item.featuredImageSource) {
            placeholder(ThemeColors.placeholderImageRes)
            listener(  object : ImageRequest.Listener{
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    holder.binding.ivBlog.setImageResource(ThemeColors.placeholderImageRes)
                }
            })
            placeholder(ThemeColors.placeholderImageRes)
        }

        // Html.fromHtml with FROM_HTML_MODE_LEGACY strips tags and decodes entities, so a rendered
        // title such as "Tips &amp; Ideas" becomes "Tips & Ideas". A null title becomes an empty
        // string first.
        HtmlUtils.resolveText(
            Html.fromHtml(item.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        ) { html ->
            holder.binding.tvBlogTitle.text = html
        }

        /**
         * The blog date
         *
         * Format the date and display
         */
        HtmlUtils.resolveText(
            Utils.formatDate(
                item.date,
                Utils.convertPhpDateFormat(
                    AppConfig.defaultData?.date_format ?: "F j, Y"
                )
            ).orEmpty()
        ) {
            // When AppConfig.defaultData or its date_format is null, the PHP-style pattern "F j,
            // Y" is converted and used instead. orEmpty turns a null from formatDate into empty
            // text.
            holder.binding.tvBlogDate.text = it
        }

        holder.binding.blogItem.setBackgroundColor(
            ColorUtils.toArgb(ThemeColors.disabledColor)
        )

        holder.binding.tvBlogTitle.setTextColor(
            ColorUtils.toArgb(ThemeColors.secondaryBackground)
        )

        // The lambda captures the item from this bind, so a recycled holder reports its new item
        // after it is bound again.
        holder.binding.blogItem.setOnClickListener {
            onBlogSelected.invoke(item)
        }

    }

    class BlogBannerViewHolder(val binding: BlogBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Get item count
     *
     * Get the total items in the list
     * @return Int
     */
    override fun getItemCount(): Int = blogs.size

}
