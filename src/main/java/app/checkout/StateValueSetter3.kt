/*
 * Writes each string it receives into the given MutableState.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class StateValueSetter3(private val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        state.value = p1
    }
}
