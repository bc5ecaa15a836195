/*
 * Orders pages by rendered title, with null titles first through compareValues; any element that
 * isn't a PagesDataItem throws ClassCastException.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem

class PagesTitleComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aTitle = (a as PagesDataItem).title?.rendered
        val bTitle = (b as PagesDataItem).title?.rendered
        return compareValues(aTitle, bTitle)
    }
}
