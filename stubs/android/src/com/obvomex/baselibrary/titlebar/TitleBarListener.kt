// Stand-in for the base library's TitleBarListener, written from the app's calls.
package com.obvomex.baselibrary.titlebar

/** What an [AMSTitleBar] reports: its left and right buttons, a tap on its heading, and its search field (text typed, closed). */
interface TitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton)
    fun onRightButtonClick(rightButton: AMSTitleBar.RightButton)
    fun onSearchTextChanged(textValue: String) {}
    fun onTitleClick() {}
    fun onSearchClose() {}
}
