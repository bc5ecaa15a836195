// Stand-in for the base library's "more" page of the bottom bar, written from the app's calls.
package com.obvomex.baselibrary.bottombar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Grid of the bottom menu's entries past the fifth; a tap hands the entry to the bar's listener. */
class MoreMenuFragment : Fragment() {
    var bar: AMSBottomBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(requireContext())
        val cfg = bar?.moreConfig
        grid.columnCount = (cfg?.columnCount ?: 2).coerceAtLeast(1)
        cfg?.pageBackgroundColor?.let { grid.setBackgroundColor(it.firstArgb()) }
        bar?.overflowEntries()?.forEach { (position, entry) ->
            val tile = TextView(requireContext())
            tile.text = entry.text
            tile.gravity = Gravity.CENTER
            tile.setPadding(24, 24, 24, 24)
            tile.contentDescription = entry.icon
            cfg?.tileBackgroundColor?.let { tile.setBackgroundColor(it.firstArgb()) }
            if (cfg?.textColor?.hex != null) tile.setTextColor(cfg.textColor.toArgb())
            tile.setOnClickListener { bar?.onGridEntry(position, entry) }
            grid.addView(tile)
        }
        return grid
    }
}
