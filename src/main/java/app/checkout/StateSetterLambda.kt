/*
 * Writes each received string into the Compose state, which readers of that state then observe.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class StateSetterLambda(
    val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
