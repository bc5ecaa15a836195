/*
 * Callback that writes each received string into a Compose MutableState for its readers.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class InputStateSetter(
    private val inputState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        val newText = text
        inputState.value = newText
    }
}
