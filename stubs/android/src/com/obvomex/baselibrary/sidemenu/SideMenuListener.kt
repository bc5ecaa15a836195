// Stand-in for the base library's SideMenuListener, written from the app's calls.
package com.obvomex.baselibrary.sidemenu

/** Told when the user closes a side menu. */
interface SideMenuListener {
    fun onCloseRequested()
}
