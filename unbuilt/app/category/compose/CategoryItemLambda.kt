/*
 * Composes AMSCategoryComposeView.CategoryItem for the stored view, item and modifier with the
 * given Composer. The Int argument is unused, and changed is passed with its lowest bit set.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryItemLambda(val view: AMSCategoryComposeView, val item: PageListItem?, val modifier: Modifier?, val changed: Int):  Function2<Composer?, Int, Unit> {


    override fun invoke(composable: Composer?, p1: Int) {
        return AMSCategoryComposeView.CategoryItem(view, item, modifier, composable, changed or 1)
    }


}
