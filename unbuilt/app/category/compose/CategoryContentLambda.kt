/*
 * Re-renders the view's StatusImage with its captured index and visibility, ignoring the Int it
 * receives and passing its stored flags with the lowest bit set.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class CategoryContentLambda(
    private val view: AMSCategoryComposeView,
    private val index: Int,
    private val isVisible: Boolean,
    private val flags: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        view.StatusImage(index, isVisible, composer, flags or 1)
    }
}
