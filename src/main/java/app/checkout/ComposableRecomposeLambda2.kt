package app.checkout

import androidx.compose.runtime.Composable

/**
 * Recompose callback that re-invokes shippingScreen with the flags captured when it was created.
 */
class ComposableRecomposeLambda2(
    private val owner: ShippingMethodFragment,
    private val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The incoming changed value is ignored; bit 1 is always OR-ed into the captured flags
        // before the call.
        owner.shippingScreen()
    }
}
