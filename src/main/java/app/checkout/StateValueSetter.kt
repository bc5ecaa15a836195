/*
 * A callback that writes each received string into the MutableState, so Compose readers of that
 * state recompose.
 */
package app.checkout

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

class StateValueSetter(private val state: MutableState<String>) :
    Lambda<Unit>(1),
    (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
