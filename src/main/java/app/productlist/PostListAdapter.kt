/*
 * Shows a list of ListSettings items in a RecyclerView, using a grid or list row layout chosen
 * once by the grid constructor flag. DiffUtil decides which rows to rebind: siteName identifies an
 * item and equals() tells whether its contents changed. Each bind sets a click listener and fills
 * the row from the item. appId is rendered as HTML, url is loaded as an image, isReady toggles the
 * star icon, and themeColor is parsed as a timestamp when showLabels is set.
 */
package app.productlist

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.theme.CommonUtils
import cysalix.genesismatrimony.android.R
import app.logging.Logger
import java.text.SimpleDateFormat
import java.util.Date

class PostListAdapter(private val context: Context, private val grid : Boolean, val onItemClick : (ListSettings) -> (Unit)) :
    ListAdapter<ListSettings, RecyclerView.ViewHolder>(PostDiffCallback) {

    class PostViewHolder(view : View) : RecyclerView.ViewHolder(view) {

        val description : TextView = view.findViewById(R.id.postDescView)
        val date : TextView = view.findViewById(R.id.postDateView)
        val image : ImageView = view.findViewById(R.id.postImageView)
        val itemLayout : RelativeLayout = view.findViewById(R.id.grid_view_items)
        val starIcon : ImageView = view.findViewById(R.id.img_post_star)

    }

    /**
     * Two items with the same siteName count as the same row even if other fields differ; a
     * changed field then only triggers a rebind of that row.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<ListSettings>() {
        override fun areContentsTheSame(oldItem: ListSettings, newItem: ListSettings): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ListSettings, newItem: ListSettings): Boolean {
            return oldItem.siteName  == newItem.siteName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        // Both layouts must contain every id PostViewHolder looks up, because the holder treats
        // each view as non-null.
        if(grid) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.menu_post_grid, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.menu_post_list, parent, false)
        }

        return PostViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PostViewHolder
        val item = getItem(position) as ListSettings
        // A new listener is attached on every bind, so a recycled view always refers to the item
        // currently shown.
        holder.itemLayout.setOnClickListener( ItemClickListener(0,this,item) )

        // When appId is null the description is not touched, so a recycled row keeps the text it
        // showed before.
        item.appId?.let {
            val description = Html.fromHtml(it,Html.FROM_HTML_MODE_COMPACT);
            holder.description.text = description
        }

        Logger.log("Base Library","ImageUrl ------ ${item.url}")
        item.url?.let {
            CommonUtils.loadShimmerImage(context, it, holder.image, 0)
        }


        // The star shows only when isReady is true and is GONE otherwise, so it takes no space.
        var isStar = item.isReady
        if(isStar) {
            holder.starIcon.visibility = View.VISIBLE
        } else {
            holder.starIcon.visibility = View.GONE
        }



        var showDate = item.showLabels
        if(showDate) {
            try {
                var postDate = item.themeColor
                if(postDate != null && postDate.isNotEmpty()) {
                    val rawDate: String = postDate

                    try {
                        // The trailing "Z" becomes "+0000" so the Z pattern, which expects a
                        // numeric offset, can read UTC stamps; the output pattern ends with a
                        // space.
                        val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

                        val value: Date? = formatter.parse(rawDate.replace("Z","+0000"))
                        val dateFormatter: SimpleDateFormat = SimpleDateFormat("d MMM yyyy ")
                        postDate = value?.let { dateFormatter.format(it) }
                    } catch (e : Exception) {
                        // Retry with the format that has no milliseconds
                        try {
                            // parse(String) does not have to consume the whole input, so any
                            // milliseconds or offset after the seconds are ignored and the time is
                            // read in the default zone.
                            val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

                            val value: Date? = formatter.parse(rawDate.replace("Z","+0000"))
                            val dateFormatter: SimpleDateFormat = SimpleDateFormat("d MMM yyyy ")
                            postDate = value?.let { dateFormatter.format(it) }
                        } catch (e : Exception) {
                            // If both patterns fail, postDate keeps the raw themeColor string and
                            // that is what is shown.
                            e.printStackTrace()
                        }
                    }
                }
                // The date view is shown even when themeColor is null or empty, which leaves it
                // blank.
                holder.date.visibility = View.VISIBLE
                holder.date.text = postDate
            } catch (e : Exception) {
                e.printStackTrace()
            }
        } else {
            holder.date.visibility = View.GONE
        }

    }

}
