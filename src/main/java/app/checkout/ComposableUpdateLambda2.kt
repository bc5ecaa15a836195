/*
 * Composable callback that renders the owner fragment's wish list content again, using the enabled
 * flag captured at construction.
 */
package app.checkout

import androidx.compose.runtime.Composable

internal class ComposableUpdateLambda2(
    private val owner: WishListFragment,
    private val enabled: Boolean,
    private val changedFlags: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        owner.renderWishListContent(enabled)
    }
}
