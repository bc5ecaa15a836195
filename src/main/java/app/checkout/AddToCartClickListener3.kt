/*
 * Handles an add-to-cart tap on the product detail screen, and does nothing when productType is
 * false. If the product has variation attributes and isBusy is set, the chosen attributes are
 * validated first; a failure shakes the button and shows a toast. Otherwise, an external product
 * with a URL opens in a WebViewFragment. The remaining paths share one stock rule. When
 * manage_stock is a true Boolean, viewModel.product is added only if its quantity in the cart is
 * below stock_quantity. In all other cases the quantity resets to 1 and program is added with no
 * check.
 */
package app.checkout

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * Add-to-cart click on the product detail screen: checks the selected variation
 * and the stock left against the cart before adding the product.
 */
class AddToCartClickListener3(
    private val productType: Boolean,
    private val outerFragment: ProductDetailFragment,
    private val program: Value
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A false productType skips every branch, so the tap has no effect.
        if (productType) {
            val attributes = outerFragment.viewModel.getVariationAttributes()
            // Both conditions must hold. With no attributes, or with isBusy false, the
            // external-link and stock checks below run without any attribute validation.
            if (outerFragment.isBusy && attributes.isNotEmpty()) {
                val validationResult = outerFragment.viewModel.validateAttributes(outerFragment.requireContext())
                // first tells whether validation passed, and second holds extra text for the error
                // message.
                if (!validationResult.first) {
                    val shakeAnimation = AnimationUtils.loadAnimation(outerFragment.requireContext(), R.anim.error_animation)
                    outerFragment.binding.addToCartButton.startAnimation(shakeAnimation)

                    // An empty second gives the generic all-attributes message. Otherwise second
                    // is appended to the variation_data_empty text.
                    val errorMessage = if (validationResult.second.isEmpty()) {
                        outerFragment.getString(R.string.all_attributes_error)
                    } else {
                        outerFragment.getString(R.string.variation_data_empty) + validationResult.second
                    }
                    // The toast is shown only while the fragment is still attached.
                    if (outerFragment.isAdded) {
                        Toast.makeText(outerFragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                    }
                } else if (outerFragment.viewModel.product.manage_stock is Boolean) {
                    if (outerFragment.viewModel.product.manage_stock as Boolean) {
                        // Creates the ApiData instance on demand before the stored cart is read.
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val cartItems = ApiData.getCartProducts(outerFragment.requireContext())
                        // The match depends on program.type. Any type other than "simple" compares
                        // each cart row's variationId with the product id as a string, while
                        // "simple" compares the numeric id.
                        val filteredCartItems = if (program.type != "simple") {
                            cartItems.filter { item ->
                                item.variationId == outerFragment.viewModel.product.id.toString()
                            }
                        } else {
                            cartItems.filter { item ->
                                item.id == outerFragment.viewModel.product.id
                            }
                        }
                        // Only the first matching row is read, and no match counts as 0 in the
                        // cart.
                        val quantityInCart = if (filteredCartItems.isNotEmpty()) {
                            filteredCartItems.first().quantity.toInt()
                        } else {
                            0
                        }
                        // A null stock_quantity counts as 0, so with nothing in the cart 0 < 0
                        // fails and the add is refused. Example: 2 in the cart with stock 5 adds
                        // the product, while 5 with stock 5 shakes the button.
                        val stockQuantity = outerFragment.viewModel.product.stock_quantity ?: 0
                        if (quantityInCart < stockQuantity) {
                            // Resets the chosen quantity and its label to 1 before the add.
                            outerFragment.cartQuantity = 1
                            outerFragment.binding.quantityTextView.text = "1"
                            // This path adds viewModel.product, while the unchecked paths add
                            // program.
                            outerFragment.addToCart(outerFragment.viewModel.product)
                        } else {
                            // At or above stock the only feedback is the shake; no toast is shown.
                            val shakeAnimation = AnimationUtils.loadAnimation(outerFragment.requireContext(), R.anim.error_animation)
                            outerFragment.binding.addToCartButton.startAnimation(shakeAnimation)
                        }
                    } else {
                        // With manage_stock false there is no cart lookup, and program is added
                        // directly.
                        outerFragment.cartQuantity = 1
                        outerFragment.binding.quantityTextView.text = "1"
                        outerFragment.addToCart(program)
                    }
                } else {
                    outerFragment.cartQuantity = 1
                    outerFragment.binding.quantityTextView.text = "1"
                    outerFragment.addToCart(program)
                }
            } else if (outerFragment.viewModel.product.type == "external"
                && outerFragment.viewModel.product.external_url.isNotEmpty()
            ) {
                // The link goes to the new WebViewFragment in its arguments bundle under the "url"
                // key.
                val webViewFragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", outerFragment.viewModel.product.external_url)
                webViewFragment.setArguments(bundle)
                outerFragment.showFragment(webViewFragment)
            } else if (outerFragment.viewModel.product.manage_stock is Boolean) {
                if (outerFragment.viewModel.product.manage_stock as Boolean) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val cartItems = ApiData.getCartProducts(outerFragment.requireContext())
                    // Same variationId-versus-id choice as above, keyed on program.type.
                    val filteredCartItems = if (program.type != "simple") {
                        cartItems.filter { item ->
                            item.variationId == outerFragment.viewModel.product.id.toString()
                        }
                    } else {
                        cartItems.filter { item ->
                            item.id == outerFragment.viewModel.product.id
                        }
                    }
                    val quantityInCart = if (filteredCartItems.isNotEmpty()) {
                        filteredCartItems.first().quantity.toInt()
                    } else {
                        0
                    }
                    val stockQuantity = outerFragment.viewModel.product.stock_quantity ?: 0
                    if (quantityInCart < stockQuantity) {
                        outerFragment.cartQuantity = 1
                        outerFragment.binding.quantityTextView.text = "1"
                        outerFragment.addToCart(outerFragment.viewModel.product)
                    } else {
                        val shakeAnimation = AnimationUtils.loadAnimation(outerFragment.requireContext(), R.anim.error_animation)
                        outerFragment.binding.addToCartButton.startAnimation(shakeAnimation)
                    }
                } else {
                    outerFragment.cartQuantity = 1
                    outerFragment.binding.quantityTextView.text = "1"
                    outerFragment.addToCart(program)
                }
            } else {
                // The product is neither external nor has a Boolean manage_stock, so program is
                // added at quantity 1 with no stock check.
                outerFragment.cartQuantity = 1
                outerFragment.binding.quantityTextView.text = "1"
                outerFragment.addToCart(program)
            }
        }
    }
}
