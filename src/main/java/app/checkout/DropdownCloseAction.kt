/*
 * Sets the shared expanded flag to false. Calling it when the dropdown is already closed changes
 * nothing.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class DropdownCloseAction(
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
    }
}
