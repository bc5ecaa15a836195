package app.listener

import android.content.Context

/**
 * What a product paging source tells the screen that shows its rows: it asks for the store's
 * stock format setting (with a context to format prices), hands over the products of each loaded
 * page, and reports when loading ended and whether the list came back empty.
 */
interface ReviewListener {
    /** First: the "woocommerce_stock_format" setting ("" when the screen does not show stock); second: a context. */
    fun getStockFormat(): Pair<String, Context>

    /** The products of a page just loaded, in the order they are shown. */
    fun addProducts(newItems: List<Any>)

    fun hideProgress()

    /** True when the first page came back with no products. */
    fun updateEmptyState(isEmpty: Boolean)
}
