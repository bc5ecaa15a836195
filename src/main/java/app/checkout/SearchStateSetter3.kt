/*
 * Writes each received string into the Compose state, so composables reading it recompose.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SearchStateSetter3(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
