/*
 * Stores each received value, cast to String, into the given Compose string state.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class StringStateSetter3(
    private val state: MutableState<String>

):Function1<Any, Unit> {

    override fun invoke(input: Any) {

        state.value = input as String
    }
}
