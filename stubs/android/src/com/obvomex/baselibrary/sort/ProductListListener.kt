// Stand-in for the base library's ProductListListener, written from the app's calls.
package com.obvomex.baselibrary.sort

import app.productlist.ListSettings

/**
 * What an AMSProductListComposeView (and the list's sort dialog) reports: taps on a product, its cart and
 * wishlist buttons, filter, sort and refresh. Filter, sort and the list-state events have no-op defaults;
 * a screen overrides those it uses.
 */
interface ProductListListener {
    fun onProductClick(item: ListSettings)
    /** Add to cart; the callback gets true when the product may be added and was. */
    fun checkIapEligibility(productId: String, callback: (Boolean) -> Unit)
    /** A card's add button: unless the product is sold in-app, it goes in the cart at 1; the callback gets whether it did. */
    fun onAddToCart(productId: String, callback: (Boolean) -> Unit) = checkIapEligibility(productId) { iap ->
        if (!iap) onQuantityChanged(ListSettings().apply { siteName = productId }, 1)
        callback(!iap)
    }
    fun addToWishList(productId: String, callback: (Boolean) -> Unit)
    fun removeFromWishList(productId: String, callback: (Boolean) -> Unit)
    fun onQuantityChanged(item: ListSettings, quantity: Int)
    fun onRefresh()
    fun onFilterClick() {}
    fun showSortDialog() {}
    /** The label of the sort option picked in [SortDialog]. */
    fun onSortSelected(selectedSort: String) {}
    fun setGridView(gridView: Boolean) {}
    fun onItemsChanged(items: List<ListSettings>) {}
    fun onEmptyList() {}
    fun onListEnd() {}
    /** Shows the compact placeholder in place of the list. */
    fun renderCompactList() {}
    fun onRetry() {}
    fun onSearchOpened() {}
    fun onClearSearch() {}
    /** The filter panel was shown ([shown] true) or hidden. */
    fun onFilterToggled(shown: Boolean) {}
}
