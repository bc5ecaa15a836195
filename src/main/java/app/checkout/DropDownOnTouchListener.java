/*
 * Touch handler for an AutoCompleteTextView in CheckoutFieldEditorFragment. It always focuses the
 * view and shows its dropdown, then uses the view model's findStatesForCountry pair to decide
 * whether to report the touch as consumed.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import cysalix.genesismatrimony.android.network.models.countries.State;

import java.util.Collection;

import app.viewmodel.AddressStateViewModel;

// Touch listener that opens the auto-complete dropdown
public final class DropDownOnTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView input;
    public final CheckoutFieldEditorFragment owner;

    public DropDownOnTouchListener(
            AutoCompleteTextView input, CheckoutFieldEditorFragment owner) {
        this.input = input;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        CheckoutFieldEditorFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AutoCompleteTextView acTextView = input;
        acTextView.requestFocus();
        acTextView.showDropDown();

        // The touch is not consumed when a code is set but no states are available
        int codeLength =
                ((CharSequence) ((AddressStateViewModel) fragment.getViewModel()).findStatesForCountry().getSecond())
                        .length();

        boolean codeEmpty = codeLength == 0;
        // Returns false only when the pair's second part is non-empty and its first part is null
        // or empty. An empty second part, or a non-empty first part, returns true. The dropdown
        // has already been asked to show in every case.
        if (!codeEmpty) {
            Collection<State> col =
                    (Collection) ((AddressStateViewModel) fragment.getViewModel()).findStatesForCountry().getFirst();
            if (col == null || col.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
