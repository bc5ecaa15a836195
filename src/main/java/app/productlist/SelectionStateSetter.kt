/*
 * Keeps the Compose selection state and the item's isActive flag in step by writing each value to
 * both.
 */
package app.productlist

import androidx.compose.runtime.MutableState

private class SelectionStateSetter(private val selectedState: MutableState<Boolean>, private val item: ListSettings) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        selectedState.value = value
        item.isActive = value
    }
}
