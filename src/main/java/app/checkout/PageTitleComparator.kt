/*
 * A comparator for page items, so a sorted list of pages follows the order of their title text.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import java.util.Comparator

// Orders pages by their rendered title.
class PageTitleComparator<T> : Comparator<PagesDataItem> {
    override fun compare(a: PagesDataItem, b: PagesDataItem): Int {
        // A null title or rendered text compares as null. compareValues puts null before any text,
        // and two nulls compare equal.
        return compareValues(a.title?.rendered, b.title?.rendered)
    }
}
