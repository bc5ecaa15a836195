/*
 * Shows blog posts as cards with an image, title and date. onCreateViewHolder checks the required
 * child views one by one and builds the binding by hand, naming the first missing view if it
 * fails. Binding starts an asynchronous Coil image load, writes the HTML-stripped title through
 * BlogTitleSetter, formats the post date with the site's date format, and sets the theme
 * background and a click listener.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.compose.ui.graphics.toArgb
import coil.Coil
import coil.request.ImageRequest
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.LayoutItemPopularBlogBinding
import app.util.resolveText
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import app.theme.ThemeColors
import app.util.Utils

class PopularBlogAdapter(
    val blogs: List<Value>,
    val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = blogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_popular_blog, parent, false)
        // Look up each required child view, remembering the id of the one being checked
        var missingId = R.id.cv_grid_post
        val cvGridPost = ViewBindings.findChildViewById<CardView>(view, R.id.cv_grid_post)
        if (cvGridPost != null) {
            missingId = R.id.iv_grid_post
            val ivGridPost = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_grid_post)
            if (ivGridPost != null) {
                missingId = R.id.rl_grid
                // If the root is not a RelativeLayout, the remaining lookups are skipped and the
                // error names rl_grid.
                if (view is RelativeLayout) {
                    // The root doubles as the binding's root and its rlGrid container, so it
                    // must be a RelativeLayout before this cast is reached.
                    val rootLayout = view as RelativeLayout
                    missingId = R.id.tv_grid_date
                    val tvGridDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_date)
                    if (tvGridDate != null) {
                        missingId = R.id.tv_grid_post_description
                        val tvGridPostDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tv_grid_post_description)
                        if (tvGridPostDescription != null) {
                            val binding = LayoutItemPopularBlogBinding(
                                rootLayout,
                                cvGridPost,
                                ivGridPost,
                                rootLayout,
                                tvGridDate,
                                tvGridPostDescription
                            )
                            return PopularBlogViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null or the root check fails.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val blog = blogs[position]
        val viewHolder = holder as PopularBlogViewHolder
        viewHolder.bind(blog, onBlogSelected)
    }

    class PopularBlogViewHolder(val binding: LayoutItemPopularBlogBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(blog: Value, onBlogSelected: (Value) -> Unit) {
            // Load blog image
            val imageView = binding.ivGridPost
            val imageLoader = Coil.imageLoader(imageView.context)
            val requestBuilder = ImageRequest.Builder(imageView.context)
            requestBuilder.data(blog.featuredImageSource)
            requestBuilder.target(imageView)
            requestBuilder.placeholder(ThemeColors.placeholderImageRes)
            requestBuilder.listener(BlogImageListener(this))
            // enqueue returns immediately. The image arrives later, shows the placeholder resource
            // until then, and reports to BlogImageListener.
            imageLoader.enqueue(requestBuilder.build())

            // Set blog title - convert HTML to plain text
            val rendered = blog.title.rendered
            // A null rendered title is treated as an empty string before the HTML is converted.
            Html.fromHtml(rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().resolveText(BlogTitleSetter(this))

            // Set title text color based on theme
            binding.tvGridPostDescription.setTextColor(ThemeColors.secondaryBackground.toArgb())

            // Format and set blog date
            val websiteInfo = AppConfig.defaultData
            // If there is no site config or no date_format, the PHP-style pattern "F j, Y" is
            // used, then converted before formatting.
            val format = websiteInfo?.date_format ?: "F j, Y"
            val blogDate = blog.date
            val formattedDate = Utils.formatDate(blogDate, Utils.convertPhpDateFormat(format))
            binding.tvGridDate.text = formattedDate

            // Set item background color based on theme
            val itemBackgroundColor = ThemeColors.accentColor.toArgb()
            binding.rlGrid.setBackgroundColor(itemBackgroundColor)

            // Set click listener for blog selection
            binding.rlGrid.setOnClickListener(BlogClickListener(1, onBlogSelected, blog))
        }
    }
}
