/*
 * Flips the expanded flag on each call, but only when the city list has entries, so an empty list
 * never opens.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class DropdownListToggleAction(
    private val cities: ArrayList<String>,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (cities.isNotEmpty()) {
            expandedState.value = !expandedState.value
        }
    }
}
