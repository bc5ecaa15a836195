package app.checkout

import androidx.compose.runtime.Composer

/**
 * Recompose action for [MyOrdersFragment.MyOrdersBody]: calls it again with
 * the stored [key] and the stored [changed] flags with the lowest bit set.
 */
class ComposableRecomposeAction(
    private val host: MyOrdersFragment,
    private val key: Int,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, updateFlags: Int) {
        // The lowest bit is always set in the forwarded flags; updateFlags is not used.
        host.MyOrdersBody(key, composer, changed or 1)
    }
}
