/*
 * Renders the dashboard fragment's product card again, forwarding the captured change flags.
 */
package app.checkout

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class ComposableRecomposeLambda(
    private val owner: DashboardFragment,
    private val changedFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Sets the lowest bit, so stored flags of 6 become 7 and 0 becomes 1.
        val nextChanged = changedFlags or 1
        DashboardFragment.renderProductCard(owner, composer, nextChanged)
    }
}
