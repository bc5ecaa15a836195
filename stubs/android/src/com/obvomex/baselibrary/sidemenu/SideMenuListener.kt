// Stand-in for the base library's SideMenuListener, written from the app's calls.
package com.obvomex.baselibrary.sidemenu

/** Told when the user closes a side menu. */
interface SideMenuListener {
    fun onCloseRequested()

    // The slider menu's second button (PasswordClickListener case 1); listeners without one ignore it
    fun onSliderMenuSecondaryAction() {}
}
