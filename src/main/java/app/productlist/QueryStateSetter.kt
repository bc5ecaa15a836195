/*
 * Writes each received string into the held Compose state, so readers of that state recompose.
 */
package app.productlist

import androidx.compose.runtime.MutableState

private class QueryStateSetter(val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) {
        state.value = value
    }
}
