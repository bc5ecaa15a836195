package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes each new text into the Compose state, which triggers recomposition.
 */
internal class TextStateSetterAlt(
    private val state: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(newValue: String) {
        state.value = newValue
    }
}
