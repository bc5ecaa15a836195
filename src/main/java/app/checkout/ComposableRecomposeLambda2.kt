/*
 * Adapts ShippingMethodFragment.shippingScreen to a composable () -> Unit so it can be passed as
 * composable content.
 */
package app.checkout

import androidx.compose.runtime.Composable

/**
 * Draws the fragment's shippingScreen.
 */
class ComposableRecomposeLambda2(
    private val owner: ShippingMethodFragment,
    private val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        owner.shippingScreen()
    }
}
