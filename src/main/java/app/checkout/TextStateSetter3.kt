/*
 * Writes every received value into the MutableState and replaces its previous text.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class TextStateSetter3(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
