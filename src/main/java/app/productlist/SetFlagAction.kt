/*
 * Writes the received Boolean to both flagState and item.isActive, so each call leaves the two
 * equal.
 */
package app.productlist

import androidx.compose.runtime.MutableState

class SetFlagAction(
    val flagState: MutableState<Boolean>,
    val item: ListSettings
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        flagState.value = value
        item.isActive = value
    }

}
