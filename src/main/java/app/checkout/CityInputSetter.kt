/*
 * Copies each incoming value unchanged into the shared string state; nothing is validated or
 * filtered.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class CityInputSetter(
    private val showStateDropDownProperty: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(stateNameValue: String) {
        showStateDropDownProperty.value = stateNameValue
    }
}
