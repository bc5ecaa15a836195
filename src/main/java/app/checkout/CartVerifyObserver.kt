/*
 * Removes cart entries for products that the cart verification response reports as out of stock,
 * by passing each matching cart position to CartFragment.removeCartItem. Failure results are
 * ignored.
 */
package app.checkout

import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItemsResponse
import network.Result

class CartVerifyObserver(
    private val fragment: CartFragment
) : Observer<Result<Any>> {
    override fun onChanged(result: Result<Any>) {
        when (result) {
            is Result.Success -> {
                // The shared ApiData instance is created first if it is missing, so the cart
                // products can be read from it.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val context = fragment.requireContext()
                var cartItems = ApiData.getCartProducts(context)

                val response = result.value as VerifyCartItemsResponse
                response.line_items?.forEach { lineItem ->
                    val stockQty = lineItem.stock_quantity
                        ?.toString()
                        ?.toDoubleOrNull()
                        ?: 0.0
                    val stockStatus = lineItem.stock_status ?: ""

                    // Drop cart entries whose product is out of stock
                    if (stockQty < 1.0 && stockStatus == "outofstock") {
                        // Cart ids are compared as strings with product_id. indexOfFirst returns
                        // -1 when no cart entry matches, and removeCartItem receives that value
                        // unchanged.
                        val remIndex = cartItems.indexOfFirst { it.id.toString() == lineItem.product_id }
                        fragment.removeCartItem(remIndex)
                    }
                }
            }
            is Result.Failure -> {}
            else -> {}
        }
    }
}
