/*
 * Resets a name state to a stored initial value and sets a guest flag to false when called as a
 * no-argument callback.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class ClearNameAction(
    private val nameState: MutableState<String>,
    private val initialValue: String,
    private val guestState: MutableState<Boolean>

):Function0<Unit> {
    override fun invoke() {
        nameState.value = initialValue
        guestState.value = false
    }
}
