/*
 * Closes an AlertDialog when a view is tapped. The variant given at construction picks between two
 * branches.
 */
package app.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog alertDialog, int variant) {
        // Any variant other than 0 takes the default branch, so values such as 1, 2 or -1 behave
        // the same way.
        this.variant = variant;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        // The dialog is held as an AlertDialog but only the Dialog method dismiss is needed.
        Dialog dialog = this.dialog;
        // Both variants only close the dialog; they differ in the owning screen
        switch (variant) {
            case 0:
                int ignoredCart = CartFragment.NO_ID;
                dialog.dismiss();
                return;
            default:
                int ignoredCheckout = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
                dialog.dismiss();
                return;
        }
    }
}
