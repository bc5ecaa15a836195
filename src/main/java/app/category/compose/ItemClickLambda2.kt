/*
 * A no-argument function object that, when invoked, hands its stored item to the view's
 * onItemClick.
 */
package app.category.compose

import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class ItemClickLambda2(
    private val view: AMSCategoryComposeView,
    private val item: PageListItem
) : Function0<Unit> {
    override fun invoke() {
        view.onItemClick(item)
    }
}
