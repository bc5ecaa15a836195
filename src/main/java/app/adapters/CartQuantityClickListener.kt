/*
 * Raises a cart line's quantity by one on click, reading the current count from the holder's
 * quantity text. The new value goes to ApiData.setCartQuantity first, and only a true result
 * updates the text, recomputes the price and reports the new quantity to the adapter, so a failed
 * call leaves the display unchanged. Stock limits are checked only when the item has an
 * originalProduct.
 */
package app.adapters

import android.view.View
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem

internal class CartQuantityClickListener (
    private val item: CartProductItem,
    private val holder: CartViewHolder,
    private val adapter: CartAdapter,
    private val position: Int,
    ) : View.OnClickListener
{
    override fun onClick(v: View?) {
        val originalProduct = item.originalProduct
        val quantityText = holder.quantityText
        val ctx = adapter.context

        if (originalProduct != null) {
            if (originalProduct.sold_individually) {
                // Do nothing, cannot increase quantity
            } else {
                // The quantity text must hold a plain integer, because toInt throws otherwise.
                var currentQuantity = quantityText.text.toString().toInt()
                // Check stock if manage stock is enabled; an unknown stock blocks the increase
                val manageStock = item.value?.manage_stock
                var canIncrease = true
                // Only a Boolean true turns on the stock check. Example: with stock 5, quantity 4
                // goes up to 5, while quantity 5, or a null stock read as -1, blocks the increase.
                if (manageStock is Boolean && manageStock == true) {
                    val stockQuantity = item.value?.stock_quantity ?: -1
                    if (stockQuantity == -1 || currentQuantity >= stockQuantity) {
                        canIncrease = false
                    }
                }
                if (canIncrease) {
                    val newQty = currentQuantity + 1
                    val quantityResult = ApiData.getInstance().setCartQuantity(
                        ctx,
                        item.id,
                        newQty.toString()
                    )
                    if (quantityResult) {
                        quantityText.text = newQty.toString()
                        adapter.updatePrice(item, holder)
                        // position is the one given when this listener was built.
                        adapter.onAction(item, false, position, newQty)
                    }
                }
            }
        } else {
            val newQty = quantityText.text.toString().toInt() + 1
            val quantityResult = ApiData.getInstance().setCartQuantity(ctx, item.id, newQty.toString())
            if (quantityResult) {
                quantityText.text = newQty.toString()
                adapter.updatePrice(item, holder)
                adapter.onAction(item, false,  position, newQty)
            }
        }
    }

}
