/*
 * Marks search as shown in Compose state and then notifies the view's listener if one is set. The
 * state changes even when no listener is set.
 */
package app.productlist

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

private class OpenSearchAction(
    private val showSearchState: MutableState<Boolean>,
    private val view: AMSProductListComposeView
) : Function0<Unit> {
    override fun invoke() {
        showSearchState.value = true
        view.listener?.onSearchOpened()
    }
}
