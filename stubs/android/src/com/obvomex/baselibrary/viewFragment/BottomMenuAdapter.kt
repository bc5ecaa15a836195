// Stand-in for the base library's BottomMenuAdapter, written from the app's calls.
package com.obvomex.baselibrary.viewFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The pages of an [AMSViewFragment]: one fragment per position, and the one shown last. */
class BottomMenuAdapter(val fragmentManager: FragmentManager) {
    val fragments = HashMap<Int, Fragment>()
    var currentFragment: Fragment? = null

    fun addFragment(fragment: Fragment, position: Int) {
        fragments[position] = fragment
    }
}
