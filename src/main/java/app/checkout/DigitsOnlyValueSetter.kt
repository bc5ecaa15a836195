/*
 * Accepts a new value only when TextUtils.isDigitsOnly passes. Typing "12a" after "12" leaves "12"
 * in place, and an empty string passes, so the field can be cleared.
 */
package app.checkout

import android.text.TextUtils
import androidx.compose.runtime.MutableState

internal class DigitsOnlyValueSetter(
    private val currentValueTextField: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(textValue: String) {
        if (TextUtils.isDigitsOnly(textValue)) {
            currentValueTextField.value = textValue
        }
    }
}
