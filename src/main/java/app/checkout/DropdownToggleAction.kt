/*
 * Flips the expanded flag on each call, but only while the list currently held in the cities state
 * has entries. With an empty list, the flag stays as it is.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class DropdownToggleAction(
    private val cities: MutableState<ArrayList<String>>,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val citiesList = cities.value
        if (citiesList != null && citiesList.isNotEmpty()) {
            expanded.value = !expanded.value
        }
    }
}
