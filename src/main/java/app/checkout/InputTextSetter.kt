package app.checkout

import com.google.android.material.textfield.TextInputEditText

/**
 * Writes a new value into a `TextInputEditText` and passes it on to [onChanged].
 */
class InputTextSetter(
    private val input: TextInputEditText,
    private val onChanged: Function1<String, Unit>
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // The field is updated before the listener runs, so the listener sees the field already
        // holding the new value.
        input.setText(value)
        onChanged.invoke(value)
    }
}
