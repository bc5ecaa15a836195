/*
 * Load-more handler that sets loadingState to true on every call, but calls the listener's onLoad
 * only while view.isLocked is false.
 */
package app.productlist

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSPostListComposeView

class LoadMoreAction(
    val view: AMSPostListComposeView,
    val loadingState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        loadingState.value = true
        if (view.isLocked == false) {
            view.listener?.onLoad()
        }
    }

}
