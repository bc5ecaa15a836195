package app.listener

/**
 * The orders screen as its paging source sees it.
 */
interface MyOrdersView {
    /** Whether the list has nothing to show: true for an empty first page or a failed load. */
    fun setEmptyState(isEmpty: Boolean)
}
