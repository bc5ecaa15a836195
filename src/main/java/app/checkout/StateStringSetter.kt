package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes to a mutable `String` Compose `MutableState`.
 */
class StateStringSetter(
    private val state: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // Writing the value triggers recomposition of anything reading this state.
        state.value = value
    }
}
