/*
 * Flips the filter state and then reports the new value to the view's listener, if one is set. The
 * listener always sees the value after the flip.
 */
package app.productlist

import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

private class ToggleFilterAction(private val filterState: MutableState<Boolean>, private val view: AMSProductListComposeView) : Function0<Unit> {
    override fun invoke() {
        filterState.value = !filterState.value
        view.listener?.onFilterToggled(filterState.value)
    }
}
