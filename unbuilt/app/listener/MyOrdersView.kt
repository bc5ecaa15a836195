package app.listener

/** The orders screen as the orders paging source reports to it. */
interface MyOrdersView {
    /** isEmpty is true when a page came back empty or failed, so the empty state is shown. */
    fun setEmptyState(isEmpty: Boolean)
}
