/*
 * Closes the logout dialog held by ProfileFragment2 when a dialog button is pressed, whichever
 * button index is passed.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
    public final ProfileFragment2 fragment;

    public DialogDismissClickListener2(ProfileFragment2 profileFragment2) {
        this.fragment = profileFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfileFragment2 this$0 = this.fragment;
        int i2 = ProfileFragment2.ZERO;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Dialog dialog = this$0.logoutDialog;
        // If logoutDialog was never assigned, the Kotlin helper throws an uninitialized-property
        // exception naming mDialog, so the fragment must set the dialog before any click arrives.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDialog");
            throw null;
        }
    }
}
