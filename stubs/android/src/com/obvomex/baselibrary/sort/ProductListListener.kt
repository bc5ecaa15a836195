// Stand-in for the base library's ProductListListener, written from the app's calls.
package com.obvomex.baselibrary.sort

import app.productlist.ListSettings

/** What an AMSProductListComposeView reports: taps on a product, its cart and wishlist buttons, filter, sort and refresh. */
interface ProductListListener {
    fun onProductClick(item: ListSettings)
    /** Add to cart; the callback gets true when the product may be added and was. */
    fun checkIapEligibility(productId: String, callback: (Boolean) -> Unit)
    fun addToWishList(productId: String, callback: (Boolean) -> Unit)
    fun removeFromWishList(productId: String, callback: (Boolean) -> Unit)
    fun onQuantityChanged(item: ListSettings, quantity: Int)
    fun onFilterClick()
    fun showSortDialog()
    fun onRefresh()
}
