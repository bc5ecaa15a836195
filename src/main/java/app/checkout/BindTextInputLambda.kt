/*
 * Writes each received string into the TextInputEditText first, then forwards the same string to
 * the onTextChanged callback.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class BindTextInputLambda(
    private val editText: TextInputEditText,
    private val onTextChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged(text)
    }
}
