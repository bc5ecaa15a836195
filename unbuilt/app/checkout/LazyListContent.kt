/*
 * Fills a lazy list with one row per entry of items, each built by LazyListRow from the list, both
 * keys and the row index.
 */
package app.checkout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class LazyListContent(val items: SnapshotStateList<Int>, val firstKey:Long, val lastKey:Long) : Function1<LazyListScope,Unit>{
    override operator fun invoke(it: LazyListScope){
        // With key null the rows are keyed by position, and count is read from items.size each
        // time this runs.
        it.items(
            count = items.size,
            key = null,
            itemContent = { itemIndex: Int ->
                LazyListRow(items, firstKey, lastKey, itemIndex)
            }
        )
    }

}
