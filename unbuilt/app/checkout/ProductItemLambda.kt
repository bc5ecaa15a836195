/*
 * Composable lazy-list item callback that renders the owner's MyOrdersBody for the given index,
 * then adds one to the shared counter each time the item composes.
 */
package app.checkout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

class ProductItemLambda(
    private val owner: MyOrdersFragment,
    private val counter: Ref.IntRef
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, idx: Int) {
        val currentIdx = idx
        owner.MyOrdersBody(index = currentIdx)  // Pass the index to the composable
        counter.element++
    }
}
