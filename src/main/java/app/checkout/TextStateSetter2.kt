package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes each new text into the Compose state, which triggers recomposition.
 */
internal class TextStateSetter2(
    private val state: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(newValue: String) {
        state.value = newValue
    }
}
