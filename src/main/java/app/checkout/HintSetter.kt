/*
 * Sets the given text as the EditText's hint.
 */
package app.checkout

import android.widget.EditText

class HintSetter(private val editText: EditText) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        editText.hint = p1
    }
}
