/*
 * Writes every value straight into the shared state; unlike DigitsOnlyValueSetter, it does not
 * reject non-digit characters.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class PhoneInputSetter(
    private val currentValueTextField: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(textValue: String) {
        currentValueTextField.value = textValue
    }
}
