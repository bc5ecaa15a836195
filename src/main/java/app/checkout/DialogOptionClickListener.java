/*
 * Confirms removal of one cart item from a dialog: it removes the item, shows the empty state if
 * nothing is left, closes the dialog and publishes a quantity.
 */
package app.checkout;

import android.app.AlertDialog;
import android.view.View;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class DialogOptionClickListener implements View.OnClickListener {
    public final CartFragment fragment;
    public final int itemPosition;
    public final AlertDialog dialog;
    public final int quantity;

    public DialogOptionClickListener(CartFragment cartFragment, int itemPosition, AlertDialog alertDialog, int quantity) {
        this.fragment = cartFragment;
        this.itemPosition = itemPosition;
        this.dialog = alertDialog;
        this.quantity = quantity;
    }

    @Override
    public final void onClick(View view) {
        int ignored = CartFragment.NO_ID;
        CartFragment cartFragment = this.fragment;
        Intrinsics.checkNotNullParameter(cartFragment, "this$0");
        // Removal happens before the emptiness check, so removing the last item triggers the empty
        // state.
        cartFragment.removeCartItem(this.itemPosition);
        Collection cartProducts = cartFragment.getCartProducts();
        // A null list is treated as empty.
        if (!(cartProducts != null && !cartProducts.isEmpty())) {
            cartFragment.showEmptyState(false);
        }
        this.dialog.dismiss();
        // The quantity is the one captured when the listener was built, not one recounted after
        // removal. postValue delivers it later on the main thread.
        cartFragment.getCartViewModel().getCartQuantity().postValue(this.quantity);
    }
}
