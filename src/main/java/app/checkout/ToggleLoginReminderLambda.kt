/*
 * Flips the AddressFragment's checkoutLoginReminder and copies the new value into a Compose state,
 * so the fragment field and the UI stay in step.
 */
package app.checkout

import androidx.compose.runtime.MutableState

class ToggleLoginReminderLambda(
    private val fragment: AddressFragment,
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        fragment.checkoutLoginReminder = !fragment.checkoutLoginReminder
        state.value = fragment.checkoutLoginReminder
    }
}
