package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes each received string into the backing Compose state.
 */
class ValueStateSetter(
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(data: String) {
        state.value = data
    }
}
