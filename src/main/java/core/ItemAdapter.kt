/*
 * Generic RecyclerView adapter that inflates one layout for every row. All binding is left to the
 * onBind lambda, which receives the position, that row's item, the whole list and the row view.
 * setItems replaces the list and redraws every row.
 */
package core

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter<T>(
    private val layoutId: Int,
    private var dataSet: List<T>,
    private val clearOnBind: Boolean = false,
    private val onBind: (Int, T, List<T>, View) -> Unit
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // With clearOnBind set, each bound holder is marked non-recyclable, so its row view is
        // never reused for another position.
        if (clearOnBind) {
            holder.setIsRecyclable(false)
        }
        onBind(position, dataSet[position], dataSet, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ItemViewHolder(adapterLayout)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newList: List<T>) {
        this.dataSet = newList
        notifyDataSetChanged()
    }

    // Without the clearOnBind flag (false), as the dashboard's sale/featured rows create it.
    constructor(layoutId: Int, dataSet: List<T>, onBind: (Int, T, List<T>, View) -> Unit) :
        this(layoutId, dataSet, false, onBind)
}
