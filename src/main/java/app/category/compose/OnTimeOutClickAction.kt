/*
 * When the view's timeoutListener is set, invoking this logs the click and calls its onTimeOut;
 * with no listener, it does nothing.
 */
package app.category.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import app.logging.Logger

class OnTimeOutClickAction(val view: AMSCategoryComposeView) : () -> Unit {
    override fun invoke() {
        if (view.timeoutListener != null) {
            Logger.log("Base Library", "On Time Out clicked")
            view.timeoutListener!!.onTimeOut()
        }
    }
}
