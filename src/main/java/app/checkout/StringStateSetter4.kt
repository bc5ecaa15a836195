package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Stores the selected option in the compose state, which recomposes readers of it.
 */
class StringStateSetter4(private val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(selectedOption: String) {
        state.value = selectedOption
    }
}
