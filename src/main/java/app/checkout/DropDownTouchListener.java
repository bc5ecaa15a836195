/*
 * Touch handler that focuses an AutoCompleteTextView and opens its dropdown. The kind field picks
 * a branch, but both branches do the same work.
 */
package app.checkout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

// Opens the dropdown on touch and consumes the event.
public final class DropDownTouchListener implements View.OnTouchListener {

    public final int kind; // 0 => AdditionalFieldFragment, otherwise CheckoutFieldEditorFragment
    public final AutoCompleteTextView dropDownView;

    public DropDownTouchListener(AutoCompleteTextView autoCompleteTextView, int kind) {
        this.kind = kind;
        this.dropDownView = autoCompleteTextView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AutoCompleteTextView acTextView = dropDownView;
        switch (kind) {
            case 0: {
                int i = AdditionalFieldFragment.INITIAL_STATE;
                acTextView.requestFocus();
                acTextView.showDropDown();
                // Returning true marks the touch as handled, so the view's own touch handling does
                // not also run for this event.
                return true;
            }
            default: {
                int j = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
                acTextView.requestFocus();
                acTextView.showDropDown();
                return true;
            }
        }
    }
}
