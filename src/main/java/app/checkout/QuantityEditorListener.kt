/*
 * Handles editor actions from the quantity box on the product detail screen and turns the typed
 * number into a cart update. Every action first resets the add-to-cart view's brush. Only
 * IME_ACTION_DONE goes on to read the text, compare it with the quantity already stored in the
 * cart, and call the fragment's updateCartItem. The listener reads and writes the fragment's
 * cartQuantity, cartHidden and view bindings directly, so it works only while that fragment's
 * binding is available.
 */
package app.checkout

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import app.theme.AppTheme
import app.theme.ThemeColors
import app.viewmodel.ProductDetailsViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData

class QuantityEditorListener(private val fragment: ProductDetailFragment) : TextView.OnEditorActionListener {

    /**
     * Read from the view model on each access, so a product replaced in the view model is picked
     * up on the next action.
     */
    private val product
        get() = fragment.viewModel.product

    override fun onEditorAction(tv: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Set default cart details in any case
        val cartDetails = ThemeColors.createDefaultColorModel(
            AppTheme.getCurrentBrush()
        )
        // The brush is reset on every editor action, not only on Done, and skipped when the cart
        // controls are hidden.
        if (!fragment.cartHidden) {
            fragment.binding.addCartView.setBrush(
                cartDetails
            )
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            val apiData = ApiData.getInstance()
            // The quantity of this product already stored in the cart, read once per Done action;
            // the branches below compare the typed value against it.
            var quantityInCart = ApiData.getQuantityOfProductAddedInCart(product.id, fragment.requireContext())

            val defaultQuantity = 1
            val length: Int = fragment.binding.etQuantity.getText().toString().length
            // An empty box counts as zero. If the cart holds more than cartQuantity,
            // updateCartItem receives the difference; for example, 5 stored and cartQuantity 2
            // sends 3. The add button then returns and the counter hides.
            if (length == 0) {
                fragment.binding.etQuantity.setText("0")

                val originalCartValue = quantityInCart
                val modifiedCartValue = fragment.cartQuantity
                val update = originalCartValue - modifiedCartValue
                if (update > 0) {
                    fragment.updateCartItem(product, update)
                }
                fragment.cartQuantity = 0

                if (!fragment.cartHidden) {
                    fragment.binding.btnAddCart.setVisibility(View.VISIBLE)
                }
                fragment.binding.rlCartCount.setVisibility(View.GONE)
            } else {
                // if parsing fails fall back to the stock quantity, or 1 when there is none
                var newQuantity: Int = try {
                    Integer.parseInt(fragment.binding.etQuantity.getText().toString())
                } catch (e: Exception) {
                    product.stock_quantity ?: defaultQuantity
                }

                // a quantity below zero only shows an error message
                if (newQuantity < 0) {
                    val message: String = fragment.getString(R.string.invalid_product_quantity)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                } else if (newQuantity == 0) {
                    // Zero typed: the box is reset and the full stored quantity goes to
                    // updateCartItem, whereas the empty-box case sends only the difference.
                    fragment.cartQuantity = 0
                    fragment.binding.etQuantity.setText("0")

                    if (!fragment.cartHidden) {
                        fragment.binding.btnAddCart.setVisibility(View.VISIBLE)
                    }
                    fragment.binding.rlCartCount.setVisibility(View.GONE)

                    fragment.updateCartItem(product, quantityInCart)
                } else {
                    // Stock limits apply only when manage_stock is a Boolean that is true; any
                    // other value takes the plain update path.
                    if (product.manage_stock is Boolean) {
                        val manageStock: Boolean = product.manage_stock as Boolean
                        if (manageStock) {
                            val stockQuantity: Int = product.stock_quantity ?: 0
                            // The sum must stay strictly below stock. With 2 in the cart and a
                            // stock of 10, typing 7 is accepted (9 < 10), while typing 8 sets
                            // cartQuantity to 10.
                            if (quantityInCart + newQuantity < stockQuantity) {
                                fragment.binding.etQuantity.setText(newQuantity.toString())
                                fragment.cartQuantity = newQuantity
                                fragment.updateCartItem(product, fragment.cartQuantity)
                            } else {
                                // Capped to the whole stock count; with a stock of 0, no update is
                                // sent and the add button returns instead.
                                fragment.cartQuantity = stockQuantity
                                fragment.binding.etQuantity.setText(fragment.cartQuantity.toString())

                                // Show and Hide Cart elements
                                if (fragment.cartQuantity != 0) {
                                    fragment.updateCartItem(product, stockQuantity)
                                } else {
                                    if (!fragment.cartHidden) {
                                        fragment.binding.btnAddCart.setVisibility(View.VISIBLE)
                                    }
                                    fragment.binding.rlCartCount.setVisibility(View.GONE)
                                }
                            }
                        } else {
                            fragment.binding.etQuantity.setText(newQuantity.toString())
                            fragment.cartQuantity = newQuantity
                            fragment.updateCartItem(product, fragment.cartQuantity)
                        }
                    } else {
                        fragment.binding.etQuantity.setText(newQuantity.toString())
                        fragment.cartQuantity = newQuantity
                        fragment.updateCartItem(product, fragment.cartQuantity)
                    }
                }
            }
        }
        // Returning false does not consume the action, so the text view's default handling for it
        // still runs.
        return false
    }
}
