/*
 * Puts the text into the EditText first, then passes the same text to onChange.
 */
package app.checkout

import android.widget.EditText

class TextSetterListener(
    private val editText: EditText,
    private val onChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        editText.setText(text)
        onChange(text)
    }
}
