/*
 * Composes AMSCategoryComposeView.CategoryList from the stored view, items and nullable callbacks.
 * Unlike the grid wrapper, it takes a non-null Composer; it ignores its Int argument and passes
 * changed with the lowest bit set.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryListLambda(val view: AMSCategoryComposeView,
                           val items: List<PageListItem>?,
                           val callbacks: CategoryCallbacks?,
                           val  changed: Int) :  Function2<Composer, Int, Unit> {


    override fun invoke(composable: Composer, p1: Int) {
        return AMSCategoryComposeView.CategoryList(view, items, callbacks, composable, changed or 1)
    }


}
