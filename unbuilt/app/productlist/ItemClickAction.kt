package app.productlist

/**
 * Click handler tied to one item, forwarding it to onItemClick.
 */
private class ItemClickAction(private val callbacks: ProductListCallbacks, private val item: ListSettings) : Function0<Unit> {
    override fun invoke() {
        callbacks.onItemClick(item)
    }
}
