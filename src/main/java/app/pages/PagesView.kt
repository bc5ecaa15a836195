package app.pages

import cysalix.genesismatrimony.android.network.models.pagesData.PagesData

/** The screen behind a pages list's paging source. */
interface PagesView {
    /** One loaded page of pages, before it is mapped to list items; the screen keeps them for opening. */
    fun addPages(pageData: PagesData)

    /** The first page failed for lack of network. */
    fun showError()

    /** The first page failed for another reason. */
    fun showEmptyState()
}
