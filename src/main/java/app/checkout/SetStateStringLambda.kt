/*
 * Stores each received string in a Compose MutableState, which recomposes anything reading it.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class SetStateStringLambda(
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        state.value = newValue
    }
}
