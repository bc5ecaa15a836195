package app.checkout

import androidx.compose.runtime.Composer

/**
 * Re-invokes PaymentScreen with the captured flags; the incoming changed value is ignored.
 */
class StatefulComposeLambda(
    private val composeOwner: PaymentMethodFragment,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes with the captured flags plus the forced-update bit
        composeOwner.PaymentScreen(composer, changedFlags or 1)
    }
}
