/*
 * Wraps a call into the PaymentMethodFragment as a composable lambda, so it can be passed wherever
 * a @Composable () -> Unit is expected.
 */
package app.checkout

import androidx.compose.runtime.Composable

/**
 * Draws the fragment's PaymentScreen.
 */
class StatefulComposeLambda(
    private val composeOwner: PaymentMethodFragment,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composeOwner.PaymentScreen()
    }
}
