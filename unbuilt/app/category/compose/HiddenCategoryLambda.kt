/*
 * Unless the group may be skipped, draws the view's StatusImage with the no-post image resource
 * and false, passing 560 as its flags.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import app.theme.ThemeColors
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class HiddenCategoryLambda(private val view: AMSCategoryComposeView) :
    Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        if ((i and 0xb) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            view.StatusImage(
                ThemeColors.noPostImageRes,
                false,
                composer,
                560
            )
        }

    }
}
