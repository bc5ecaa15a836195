/*
 * Composes AMSCategoryComposeView.CategoryGrid from the stored view, items and callbacks with the
 * given Composer, ignoring the incoming Int and passing the stored changed value with its lowest
 * bit set.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryGridLambda(val view: AMSCategoryComposeView,
                             val items: List<PageListItem>?,
                             val callbacks: CategoryCallbacks,
                             val  changed: Int) :  Function2<Composer?, Int, Unit> {


    override fun invoke(p1: Composer?, p2: Int) {
        return AMSCategoryComposeView.CategoryGrid( view, items, callbacks,  p1, changed or 1)
    }

}
