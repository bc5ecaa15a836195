/*
 * Stores each passed string in the Compose mutable state, so readers recompose.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SearchStateSetter2(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
