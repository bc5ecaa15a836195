/*
 * A callback that sets the held Compose state to each incoming string.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class StateValueUpdater(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
