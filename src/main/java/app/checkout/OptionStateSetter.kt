package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Stores the selected option in the compose state, triggering recomposition of readers.
 */
class OptionStateSetter(private val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(selectedOption: String) {
        state.value = selectedOption
    }
}
