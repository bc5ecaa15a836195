/*
 * A no-argument function object that, once invoked, forwards its captured item to the view's
 * onItemClick.
 */
package app.category.compose

import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class ItemTapLambda(
    private val view: AMSCategoryComposeView,
    private val item: PageListItem
) : Function0<Unit> {
    override fun invoke() {
        view.onItemClick(item)
    }
}
