package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes each new string into the state, which recomposes its readers.
 */
class TextStateUpdater2(private val textState: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Mirrors input into Compose state.
        textState.value = value
    }
}
