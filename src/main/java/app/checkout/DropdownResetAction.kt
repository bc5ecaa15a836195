/*
 * Sets the shared expanded flag to false, which closes the dropdown. Calling it again has no
 * further effect.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class DropdownResetAction(
    private val expandedProperty: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expandedProperty.value = false
    }
}
