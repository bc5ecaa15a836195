package app.checkout

import androidx.compose.runtime.Composable

/**
 * Re-invokes PaymentScreen with the captured flags; the incoming changed value is ignored.
 */
class StatefulComposeLambda(
    private val composeOwner: PaymentMethodFragment,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Recomposes with the captured flags plus the forced-update bit
        composeOwner.PaymentScreen()
    }
}
