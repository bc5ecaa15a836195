/*
 * Copies each incoming value unchanged into the shared string state; nothing is validated or
 * filtered.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class StateInputSetter(
    private val showStateDropDownProperty: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(stateValue: String) {
        showStateDropDownProperty.value = stateValue
    }
}
