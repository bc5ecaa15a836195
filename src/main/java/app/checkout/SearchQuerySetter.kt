/*
 * A callback that writes each received string into the Compose state.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SearchQuerySetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
