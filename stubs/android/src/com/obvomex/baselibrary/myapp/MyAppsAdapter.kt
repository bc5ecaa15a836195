// Stand-in for the base library's my-apps adapters, written from the app's calls.
package com.obvomex.baselibrary.myapp

import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.events.ItemState

/** Paged apps of the account, as grid tiles or list rows; a tap hands the app to [onClick]. */
class MyAppsAdapter(private val grid: Boolean, private var onClick: (ItemState) -> Unit) :
    PagingDataAdapter<ItemState, MyAppsAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private object Diff : DiffUtil.ItemCallback<ItemState>() {
        override fun areItemsTheSame(oldItem: ItemState, newItem: ItemState) =
            oldItem.position == newItem.position
        override fun areContentsTheSame(oldItem: ItemState, newItem: ItemState) =
            areItemsTheSame(oldItem, newItem) && oldItem.title == newItem.title && oldItem.value == newItem.value
    }

    /** Drops the search filter: the pages are loaded again. */
    fun clearFilter() = refresh()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            setPadding(24, 24, 24, 24)
            if (grid) gravity = android.view.Gravity.CENTER
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position) ?: return
        // An app as the paging source fills it: name in title, its kind in value.
        holder.text.text = if (grid) item.title ?: "" else listOfNotNull(item.title, item.value).joinToString("\n")
        holder.text.setOnClickListener { onClick(item) }
    }

    /** Replaces the tap handler. */
    fun setClickListener(listener: (ItemState) -> Unit) {
        onClick = listener
    }
}
