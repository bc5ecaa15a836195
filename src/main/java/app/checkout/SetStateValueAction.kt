/*
 * Callback that stores each received string in the given Compose state.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SetStateValueAction(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
