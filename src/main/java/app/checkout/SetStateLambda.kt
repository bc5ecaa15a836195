package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Pushes each received string into the state holder, replacing its current value.
 */
internal class SetStateLambda(
    private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        state.value = p1
    }
}
