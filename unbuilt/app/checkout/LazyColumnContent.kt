/*
 * LazyColumn content that always emits three rows, each drawn by ProductListItemContent with the
 * same items and id range. The size of items does not change the row count.
 */
package app.checkout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

class LazyColumnContent(
    private val items: MutableList<Int>,
    private val minId: Long,
    private val maxId: Long
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(3) {
            ProductListItemContent(items, minId, maxId)(this, it, currentComposer, 0)
        }
    }
}
