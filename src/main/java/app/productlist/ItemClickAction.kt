/*
 * An action bound to one item. Invoking it reports that item to the listener as clicked.
 */
package app.productlist

import com.obvomex.baselibrary.sort.ProductListListener

private class ItemClickAction(private val callbacks: ProductListListener, private val item: ListSettings) : Function0<Unit> {
    override fun invoke() {
        callbacks.onProductClick(item)
    }
}
