/*
 * Resets a text field with a dropdown: it restores the text to its initial value, closes the
 * dropdown and clears the query.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class FieldReset(
    private val textState: MutableState<String>,
    private val initialValue: String,
    private val expandedState: MutableState<Boolean>,
    private val queryState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        textState.value = initialValue
        expandedState.value = false
        queryState.value = ""
    }
}
