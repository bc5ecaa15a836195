package app.checkout

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Re-renders the wish list content with the captured enabled flag.
 */
internal class ComposableUpdateLambda2(
    private val owner: WishListFragment,
    private val enabled: Boolean,
    private val changedFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Setting bit 1 forces the update, e.g. flags 6 become 7.
        val nextChanged = changedFlags or 1
        WishListFragment.renderWishListContent(owner, enabled, composer, nextChanged)
    }
}
