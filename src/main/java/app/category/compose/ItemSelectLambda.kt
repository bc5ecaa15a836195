/*
 * A no-argument function object; invoking it passes the captured item to the view's onItemClick.
 */
package app.category.compose

import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class ItemSelectLambda(
    private val view: AMSCategoryComposeView,
    private val item: PageListItem
) : Function0<Unit> {
    override fun invoke() {
        view.onItemClick(item)
    }
}
