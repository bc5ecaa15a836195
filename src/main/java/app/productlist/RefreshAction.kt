/*
 * Refresh handler: with a listener set, it refreshes view.pagingItems if present and then calls
 * onRefresh; without a listener nothing happens.
 */
package app.productlist

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class RefreshAction(
    val view: AMSProductListComposeView
) : Function0<Unit> {
    override fun invoke() {
        if (view.listener != null) {
            view.pagingItems?.refresh()
            view.listener?.onRefresh()
        }
    }

}
