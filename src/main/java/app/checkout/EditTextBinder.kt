/*
 * Callback that writes a received string into a text field, then passes the same string on.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

class EditTextBinder(
    private val editText: TextInputEditText,
    private val callback: (String) -> Unit
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val slot = value as String
        editText.setText(slot)
        callback.invoke(slot)
    }
}
