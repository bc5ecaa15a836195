/*
 * Stores each received string in the held Compose state, so anything reading it recomposes.
 */
package app.productlist

import androidx.compose.runtime.MutableState

private class TextStateSetter(val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) {
        state.value = value
    }
}
