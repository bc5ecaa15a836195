/*
 * A callback that, when invoked, overwrites the mutable state's string with the value.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class TextStateUpdater(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
