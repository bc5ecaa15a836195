// Stand-in for the base library's AMSMyAppsView, written from the app's calls.
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.ItemListener
import app.events.ItemState

/**
 * The account's apps, searchable, as a grid or a list. A tapped app, the search text and the
 * header buttons (layout toggle, help, sign out, back) go to the listener.
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var listener: ItemListener? = null
        private set
    val appContext: Context? = context
    val searchText: TextView = EditText(context)
    val gridView = ImageView(context)
    val recyclerMyApps = RecyclerView(context)
    /** 0 grid, 1 list. */
    var layoutType = 1
    private var gridAdapter = MyAppsAdapter(true) { onAppSelected(it) }
    private val listAdapter = MyAppsAdapter(false) { onAppSelected(it) }

    init {
        orientation = VERTICAL
        val header = LinearLayout(context)
        searchText.hint = "Search"
        searchText.maxLines = 1
        searchText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchText.setOnEditorActionListener { v, _, _ ->
            listener?.onMessage(v.text.toString())
            true
        }
        header.addView(searchText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = "clear"
            setOnClickListener {
                searchText.text = ""
                listener?.onOpen()
                if (layoutType == 1) listAdapter.clearFilter() else gridAdapter.clearFilter()
            }
        })
        gridView.setOnClickListener { toggleLayout() }
        header.addView(gridView)
        header.addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_help)
            contentDescription = "help"
            setOnClickListener { listener?.onWarning() }
        })
        header.addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_lock_power_off)
            contentDescription = "sign out"
            setOnClickListener { listener?.onReset() }
        })
        header.addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            contentDescription = "back"
            setOnClickListener { listener?.onCancel() }
        })
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(recyclerMyApps, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        showListLayout()
    }

    fun setListener(itemListener: ItemListener?) {
        listener = itemListener
    }

    fun getMainGridAdapter(): MyAppsAdapter = gridAdapter

    fun getMainListAdapter(): MyAppsAdapter = listAdapter

    fun showListLayout() {
        layoutType = 1
        recyclerMyApps.layoutManager = LinearLayoutManager(context)
        recyclerMyApps.adapter = listAdapter
        gridView.setImageResource(android.R.drawable.ic_dialog_dialer)
    }

    private fun showGridLayout() {
        layoutType = 0
        recyclerMyApps.layoutManager = GridLayoutManager(context, 3)
        recyclerMyApps.adapter = gridAdapter
        gridView.setImageResource(android.R.drawable.ic_menu_sort_by_size)
    }

    /** Switches between grid and list; the listener hears onRetry for the list and onEnd for the grid. */
    private fun toggleLayout() {
        if (layoutType == 0) {
            showListLayout()
            listener?.onRetry()
        } else {
            showGridLayout()
            listener?.onEnd()
        }
    }

    private fun onAppSelected(item: ItemState) {
        listener?.onItemChanged(item)
    }

    /** The grid adapter; switching to the grid may install a fresh one (app.events.ViewClickListener case 0). */
    @get:JvmName("mainGridAdapterValue") @set:JvmName("mainGridAdapterValue")
    var mainGridAdapter: MyAppsAdapter
        get() = gridAdapter
        set(value) {
            gridAdapter = value
        }
}
