// Stand-in for the base library's my-apps grid pieces, written from the app's calls.
package com.obvomex.baselibrary.myapp

import android.content.Context
import app.events.ItemState

/** A fresh grid adapter for [AMSMyAppsView]; a tapped app goes to [onSelected]. */
fun AppGridAdapter(context: Context, onSelected: (ItemState) -> Unit): MyAppsAdapter =
    MyAppsAdapter(true, onSelected)

/** Hands an app selected in the grid to the view's listener. */
class AppSelectionCallback(private val view: AMSMyAppsView) : (ItemState) -> Unit {
    override fun invoke(item: ItemState) {
        view.listener?.onItemChanged(item)
    }
}

/** A tap on a grid tile: reported to the view's listener as the changed item. */
class AppGridClickListener(private val view: AMSMyAppsView) : (ItemState) -> Unit {
    override fun invoke(item: ItemState) {
        view.listener?.onItemChanged(item)
    }
}
