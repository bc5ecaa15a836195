/*
 * Same steps as RefreshAction: without a listener nothing happens, otherwise the paging items
 * refresh before onRefresh runs.
 */
package app.productlist

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class RetryAction(
    val view: AMSProductListComposeView
) : Function0<Unit> {
    override fun invoke() {
        if (view.listener != null) {
            view.pagingItems?.refresh()
            view.listener?.onRefresh()
        }
    }

}
