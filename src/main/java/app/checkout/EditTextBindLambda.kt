package app.checkout

import android.widget.EditText

internal class EditTextBindLambda(
    private val editText: EditText,
    private val onTextChanged: (String) -> Unit
) : Function1<String, Unit> {
    /**
     * The field is updated before the listener runs, so the listener sees the same text the field
     * shows.
     */
    override fun invoke(p1: String) {
        editText.setText(p1)
        onTextChanged(p1)
    }
}
