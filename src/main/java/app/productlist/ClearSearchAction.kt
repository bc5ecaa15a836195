/*
 * A no-argument action that asks the view's listener to clear the search, if a listener is set.
 */
package app.productlist

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

private class ClearSearchAction(private val view: AMSProductListComposeView) : Function0<Unit> {
    override fun invoke() {
        view.listener?.onClearSearch()
    }
}
