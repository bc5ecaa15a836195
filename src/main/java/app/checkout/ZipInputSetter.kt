/*
 * Writes every value straight into the shared state; unlike DigitsOnlyValueSetter, it accepts
 * letters and symbols too.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class ZipInputSetter(
    private val currentValueTextField: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(textValue: String) {
        currentValueTextField.value = textValue
    }
}
