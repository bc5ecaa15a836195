// Stand-in for the base library's AMSPostListAdapter, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.productlist.ListSettings

/** Rows of posts (title and date) for an [AMSPostListView]; a tap goes to [onClick]. */
class AMSPostListAdapter(private val onClick: (ListSettings) -> Unit) :
    RecyclerView.Adapter<AMSPostListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = ArrayList<ListSettings>()

    fun addItems(posts: List<ListSettings>) {
        val start = items.size
        items.addAll(posts)
        notifyItemRangeInserted(start, posts.size)
    }

    fun resetItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val post = items[position]
        holder.text.text = listOfNotNull(post.appId, post.description).joinToString("\n")
        holder.text.setOnClickListener { onClick(post) }
    }

    override fun getItemCount(): Int = items.size
}
