/*
 * Builds the list of page titles. Each row's binding is assembled by hand from looked-up child
 * views. Binding strips HTML from the title, sends it through resolveText to PageTitleSetter,
 * applies theme colours, and attaches a click listener that carries the selection callback and the
 * page.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import cysalix.genesismatrimony.android.databinding.LayoutItemPageBinding
import app.util.resolveText
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import androidx.compose.ui.graphics.toArgb
import app.theme.ThemeColors

class PageListAdapter(
    val pagesList: List<Value>,
    val onPageSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = pagesList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_page, parent, false)
        // Casts the inflated root to LinearLayout, which throws ClassCastException if the layout's
        // root is a different type.
        val rootLayout = view as LinearLayout
        // Look up each required child view, remembering the id of the one being checked
        var missingId = R.id.tv_page_name
        val tvPageName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_page_name)
        if (tvPageName != null) {
            missingId = R.id.view_seperator
            val viewSeperator = ViewBindings.findChildViewById<View>(view, R.id.view_seperator)
            if (viewSeperator != null) {
                // The root layout fills both of the first two binding slots.
                val binding = LayoutItemPageBinding(rootLayout, rootLayout, tvPageName, viewSeperator)
                return PageViewHolder(binding)
            }
        }
        // Reached only when a lookup returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = pagesList[position]
        val viewHolder = holder as PageViewHolder
        viewHolder.bind(page, onPageSelected)
    }

    class PageViewHolder(val binding: LayoutItemPageBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(page: Value, onPageSelected: (Value) -> Unit) {
            // Strip HTML tags and set page title
            val rendered = page.title.rendered
            // A null rendered title becomes an empty string, and fromHtml turns entities and tags
            // into plain text before the setter writes it.
            Html.fromHtml(rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString().resolveText(PageTitleSetter(this))

            // Set page title text color based on theme
            val titleColor = ThemeColors.secondaryBackground.toArgb()
            binding.tvPageName.setTextColor(titleColor)

            // Set seperator background color based on theme
            val seperatorColor = ThemeColors.dividerSurface.toArgb()
            binding.viewSeperator.setBackgroundColor(seperatorColor)

            // Set item background color based on theme
            val itemBackgroundColor = ThemeColors.accentColor.toArgb()
            binding.itemContainer.setBackgroundColor(itemBackgroundColor)

            // Set click listener for page selection
            binding.itemContainer.setOnClickListener(DashboardClickListener(0, onPageSelected, page))
        }
    }
}
