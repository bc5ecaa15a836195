/*
 * Writes every value it is given straight into the shared text state, with no format check.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class EmailInputSetter(
    private val currentValueTextField: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(textValue: String) {
        currentValueTextField.value = textValue
    }
}
