/*
 * Same steps as ToggleFlagAction: a true argument inverts both toggleState and item.isActive, so
 * they stay equal only if they started equal.
 */
package app.productlist

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val toggleState: MutableState<Boolean>,
    val item: ListSettings
) : Function1<Boolean, Unit> {
    override fun invoke(state: Boolean) {
        if (state) {
            toggleState.value = !toggleState.value
            item.isActive = !item.isActive
        }
    }

}
