// Stand-in for the base library's AMSViewFragment, written from the app's calls.
package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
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

    /** While it holds a screen it covers the pages below it, as a replaced fragment is neither seen nor tapped. */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        cover()
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        cover()
    }

    private fun cover() {
        val covering = childCount > 0
        val colour = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        background = if (covering) ColorDrawable(colour.getColor(0, android.graphics.Color.WHITE)) else null
        colour.recycle()
        isClickable = covering
    }

    /** Told which page the bottom bar selected. */
    fun selectPage(position: Int) {
        currentPosition = position
    }

    /** Opens [fragment] in this view over the pages; with [addToBackStack] back comes to what was shown before. */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val fragmentManager = adapter?.fragmentManager ?: return
        val transaction = fragmentManager.beginTransaction().replace(id, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /** Back from [fragment]: the step that opened it is undone, or it is removed when none is kept. */
    fun removeFragment(fragment: Fragment) {
        val fragmentManager = adapter?.fragmentManager ?: return
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack()
        else if (fragment.isAdded) fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /** Page [position] tapped again: the screens opened over it are closed. */
    fun resetPage(position: Int) {
        currentPosition = position
        val fragmentManager = adapter?.fragmentManager ?: return
        if (fragmentManager.backStackEntryCount > 0)
            fragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
