/*
 * Reload handler: it sets the loading flag, then either reapplies any stored category value and
 * calls onLoad, or, when offline, hides the content and swaps in the no-internet status image.
 */
package app.category.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import app.util.Utils

internal class CategoryLoadLambda(
    private val view: AMSCategoryComposeView,
    private val loadingState: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        loadingState.value = true
        if (Utils.isNetworkConnected(view.appContext!!)) {
            view.categoryValue?.let { view.applyCategoryValue(it) }
            view.callbacks?.onLoad()
        } else {
            view.hideContent()
            view.composeView?.setContent( composableLambdaInstance(
                        -44418984,
                        true,
                        VisibleCategoryLambda(view)
                    )
                )
        }
        // The flag is cleared in this same call, so it is true only until onLoad or the offline
        // branch returns.
        loadingState.value = false
    }
}
