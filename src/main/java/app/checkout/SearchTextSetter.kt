/*
 * A callback that assigns every string it gets to the held MutableState value.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SearchTextSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
