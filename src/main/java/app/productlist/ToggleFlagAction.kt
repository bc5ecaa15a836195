package app.productlist

import androidx.compose.runtime.MutableState

class ToggleFlagAction(
    val toggleState: MutableState<Boolean>,
    val item: ListSettings
) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        // Nothing happens on false; on true, the UI state and item.isActive flip together.
        if (flag) {
            toggleState.value = !toggleState.value
            item.isActive = !item.isActive
        }
    }

}
