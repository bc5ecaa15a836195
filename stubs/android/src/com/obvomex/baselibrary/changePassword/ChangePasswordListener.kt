// Stand-in for the base library's ChangePasswordListener, written from the app's calls.
package com.obvomex.baselibrary.changePassword

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the change-password form reports: a valid submission and its title bar's left button. */
interface ChangePasswordListener {
    fun submitChangePassword(oldPassword: String, newPassword: String, reenterNewPassword: String)
    fun onTitleBarClick(button: AMSTitleBar.LeftButton)
}
