// Stand-in for the base library's ProductListListener, written from the app's calls.
package com.obvomex.baselibrary.sort

import app.productlist.ListSettings

/** What an AMSProductListComposeView reports: taps on a product, its cart and wishlist buttons, filter, sort and reload. */
interface ProductListListener {
    fun onProductClick(item: ListSettings)
    /** The callback gets true when the product was added. */
    fun onAddToCart(productId: String, callback: (Boolean) -> Unit)
    fun addToWishList(productId: String, callback: (Boolean) -> Unit)
    fun removeFromWishList(productId: String, callback: (Boolean) -> Unit)
    fun onQuantityChanged(item: ListSettings, quantity: Int)
    fun onFilterClick()
    fun showSortDialog()
    fun onReload()
}
