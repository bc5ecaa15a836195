/*
 * Writes every value it is given straight into the shared text state, with no filtering or
 * trimming.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class CountryInputSetter(
    private val currentValueTextField: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(textValue: String) {
        currentValueTextField.value = textValue
    }
}
