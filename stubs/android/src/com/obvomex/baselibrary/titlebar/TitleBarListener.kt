// Stand-in for the base library's TitleBarListener, written from the app's calls.
package com.obvomex.baselibrary.titlebar

/** What an [AMSTitleBar] reports: its left and right buttons, a tap on its heading, and its search field (text typed, closed); the screens under it also hear of their page's state. */
interface TitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton)
    fun onRightButtonClick(rightButton: AMSTitleBar.RightButton)
    fun onSearchTextChanged(textValue: String) {}
    fun onTitleClick() {}
    fun onSearchClose() {}
    /** The screen under the bar has no data to show. */
    fun onDataEmpty() {}
    /** The retry button of the screen's error view was tapped. */
    fun onRetryClicked() {}
    /** The screen under the bar became visible. */
    fun onPageVisible() {}
    /** The screen under the bar finished drawing its content. */
    fun onPageReady() {}
    /** The bar's content was pulled down to refresh. */
    fun onPullRefresh() {}
    /** The search field was opened. */
    fun onSearchOpened() {}
    /** The text of the bar's input changed. */
    fun onTextValueChanged(textValue: String) {}
    /** The bar's back control was tapped. */
    fun onBackClicked() {}
    /** The bar's secondary action was tapped. */
    fun onSecondaryAction() {}
    /** The screen's error message was dismissed. */
    fun onErrorDismissed() {}
}
