/*
 * Handles clicks for three kinds of row, chosen by the type code passed to the constructor. The
 * constructor's `object` and data are cast to a different pair of types for each code, so the code
 * and the arguments must match or the cast throws ClassCastException. Code 0 removes an applied
 * coupon through its adapter, and code 1 opens product detail from a cart row. Any other code adds
 * one to the product-detail quantity field, checks stock when the product manages it, and pushes
 * the new quantity to the cart through the fragment.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.checkout.DashboardFragment
import app.checkout.ProductDetailFragment
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import app.viewmodel.ProductDetailsViewModel

class ActionClickListener(
    val type: Int,
    val `object`: Any,
    val data: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0 and 1 are the only codes checked explicitly, so any other value, not just 2, takes the
        // product-detail branch.
        when (type) {
            0 -> {
                val coupon = data as CouponModelElement
                val adapter = `object` as AppliedCouponAdapter
                // Passes false as the second argument of the adapter's removal callback.
                adapter.onRemoveClick(coupon, false)
            }

            1 -> {
                val cartProductItem = `object` as CartProductItem
                val fragment = data as DashboardFragment
                // A cart item with no originalProduct is ignored, so the click does nothing.
                cartProductItem.originalProduct?.let {
                    fragment.openProductDetail(it, cartProductItem.attributes)
                }
            }

            else -> {
                // The window token comes from the fragment's view, so the keyboard is hidden only
                // while both the view and the activity exist.
                val productFragment = `object` as ProductDetailFragment
                val product = data as Value

                // Hide soft input method
                productFragment.view?.let {
                    productFragment.activity?.let { activity ->
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }

                val viewModel = productFragment.viewModel as ProductDetailsViewModel
                val manageStock = viewModel.product.manage_stock

                // A manage_stock value that is null or not a Boolean takes the last branch, which
                // adds one with no stock or cart lookup.
                if (manageStock is Boolean) {
                    if (manageStock) {
                        // Creates the ApiData singleton if it is missing, before cart products are
                        // read through ApiData.
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val cartProducts = ApiData.getCartProducts(productFragment.requireContext())

                        // Filter cart items for the current product
                        val currentProductCartItems = cartProducts.filter {
                            // Variable products match cart rows by variationId, compared as a
                            // string. Simple products match by id.
                            if (product.type != "simple") {
                                it.variationId == viewModel.product.id.toString()
                            } else {
                                it.id == viewModel.product.id
                            }
                        }

                        // Fetch current cart quantity or default
                        val currentCartQuantity = if (currentProductCartItems.isNotEmpty()) {
                            // Only the first matching cart row is used, and its quantity must be
                            // integer text or parseInt throws.
                            Integer.parseInt(currentProductCartItems.first().quantity)
                        } else {
                            productFragment.cartQuantity
                        }

                        val currentQuantity = if (productFragment.binding.etQuantity.text.toString().isNotEmpty()) {
                            Integer.parseInt(productFragment.binding.etQuantity.text.toString())
                        } else 0

                        val stockQuantity = viewModel.product.stock_quantity ?: 0
                        val newQuantity = currentCartQuantity + 1

                        // Increments only if neither the cart count plus one nor the field plus
                        // one exceeds stock. A missing stock_quantity counts as 0, so nothing is
                        // added. Example: cart 3, field 2, stock 4 gives max(4, 3) = 4, which is
                        // allowed, so the field becomes 3 and the cart is sent 4. With stock 3 the
                        // click is ignored.
                        if (maxOf(newQuantity, currentQuantity + 1) <= stockQuantity) {
                            productFragment.binding.etQuantity.setText((currentQuantity + 1).toString())
                            productFragment.cartQuantity = currentQuantity + 1

                            // Sends whichever of the two candidate quantities is larger to the
                            // cart.
                            if (currentCartQuantity < currentQuantity + 1) {
                                productFragment.updateCartItem(product, currentQuantity + 1)
                            } else {
                                productFragment.updateCartItem(product, newQuantity)
                            }
                        }

                    } else {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val cartProducts = ApiData.getCartProducts(productFragment.requireContext())

                        // Filter cart items for the current product
                        val currentProductCartItems = cartProducts.filter {
                            if (product.type != "simple") {
                                it.variationId == viewModel.product.id.toString()
                            } else {
                                it.id == viewModel.product.id
                            }
                        }

                        // Fetch current cart quantity or default
                        val currentCartQuantity = if (currentProductCartItems.isNotEmpty()) {
                            Integer.parseInt(currentProductCartItems.first().quantity)
                        } else {
                            productFragment.cartQuantity
                        }

                        val currentQuantity = if (productFragment.binding.etQuantity.text.toString().isEmpty()) 0
                        else Integer.parseInt(productFragment.binding.etQuantity.text.toString())

                        productFragment.binding.etQuantity.setText((currentQuantity + 1).toString())
                        productFragment.cartQuantity = currentQuantity + 1
                        // Without stock management the field moves to field plus one, but the cart
                        // is sent the cart count plus one, so the two can differ.
                        productFragment.updateCartItem(product, currentCartQuantity + 1)

                    }
                } else {
                    // An empty field counts as 0, so the first click shows 1.
                    val currentQuantity = if (productFragment.binding.etQuantity.text.toString().isEmpty()) 0
                    else Integer.parseInt(productFragment.binding.etQuantity.text.toString())
                    productFragment.binding.etQuantity.setText((currentQuantity + 1).toString())
                    productFragment.cartQuantity = currentQuantity + 1
                    productFragment.updateCartItem(product, currentQuantity + 1)
                }
            }
        }
    }
}
