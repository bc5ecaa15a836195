// Stand-in for the base library's AMSViewFragment, written from the app's calls.
package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** Host of the home pages: holds their adapter and the position shown; the activity swaps the fragments. */
class AMSViewFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adapter: BottomMenuAdapter? = null
        private set
    var currentPosition = 0

    fun setViewAdapter(viewAdapter: BottomMenuAdapter) {
        adapter = viewAdapter
    }

    fun getFragment(position: Int): Fragment? = adapter?.fragments?.get(position)

    /** Told which page the bottom bar selected. */
    fun selectPage(position: Int) {
        currentPosition = position
    }
}
