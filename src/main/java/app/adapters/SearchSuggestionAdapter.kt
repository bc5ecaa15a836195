/*
 * Lists search suggestion strings. Each row has text that reacts to a tap, a removal icon at the
 * end, and a leading icon. Binding sets the text and two click listeners, then chooses text and
 * icon colours from ThemeColors.themeMode, with one set for dark mode and another for every other
 * mode.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cysalix.genesismatrimony.android.R
import androidx.compose.ui.graphics.toArgb
import app.productlist.MixedClickListener
import app.theme.AppTheme
import app.theme.ThemeColors

class SearchSuggestionAdapter(
    var itemList: ArrayList<String>,
    val context: Context,
    val searchQuery: String,
    val listener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_search)
        val endIcon: ImageView = view.findViewById(R.id.iv_search_end)
        val leftIcon: ImageView = view.findViewById(R.id.iv_search_left)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_search_list, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SearchViewHolder
        val item = itemList[position]
        viewHolder.text.text = item

        // Code 2 is passed with this adapter and the suggestion string.
        viewHolder.text.setOnClickListener(MixedClickListener(2, this, item))
        // The removal listener gets the adapter position at bind time, so that index is stale if
        // items move without the row being bound again.
        viewHolder.endIcon.setOnClickListener(CartItemRemoveClickListener(this, position))


        // Text is white in dark mode and gray26 otherwise.
        viewHolder.text.setTextColor(
            (if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray26).toArgb()
        )
        // The end icon uses gray128 in dark mode and gray176 otherwise.
        viewHolder.endIcon.setColorFilter(
            (if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray176).toArgb()
        )

        // The leading icon uses white in dark mode and gray111 otherwise.
        viewHolder.leftIcon.setColorFilter(
            (if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray111).toArgb()
        )


    }

    /**
     * The count comes from itemList, which is a var, so replacing the list changes the count.
     */
    override fun getItemCount(): Int = itemList.size
}
