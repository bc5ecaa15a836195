/*
 * Returns a small form to its start: the text goes back to initialValue, the visibility flag turns
 * false and the input empties.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class ResetFormStateAction(
    private val textState: MutableState<String>,
    private val initialValue: String,
    private val visibilityState: MutableState<Boolean>,
    private val inputState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        textState.value = initialValue
        visibilityState.value = false
        inputState.value = ""
    }
}
