/*
 * Callback that casts its argument to String and stores it in Compose state.
 */
package app.checkout

import androidx.compose.runtime.MutableState

internal class StateValueSetter2(
    private val state: MutableState<String>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val slot = value as String
        state.value = slot
    }
}
