/*
 * Callable that writes each received string into the Compose state's value.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SetStringStateLambda(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
