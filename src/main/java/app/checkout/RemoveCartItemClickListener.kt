package app.checkout

import android.app.AlertDialog
import android.view.View

/**
 * "Yes" in the cart's remove-product dialog: closes the dialog, names the changed product for the
 * screens that show it, and removes the line at position from the cart.
 */
class RemoveCartItemClickListener(
    private val fragment: CartFragment,
    private val position: Int,
    private val dialog: AlertDialog,
    private val productId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        fragment.getCartViewModel().changedProductId.value = productId
        fragment.removeCartItem(position)
    }
}
