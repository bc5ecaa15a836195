/*
 * Flips the fragment's radioDefaultSelection and the given Boolean state together, so they stay
 * equal if they started equal. BillingSubmitAction reads radioDefaultSelection when routing.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ToggleFlagAction(
    private val fragment: app.checkout.BillingDetailsFragment,
    private val flag: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        fragment.radioDefaultSelection = !fragment.radioDefaultSelection
        flag.value = !flag.value
    }
}
