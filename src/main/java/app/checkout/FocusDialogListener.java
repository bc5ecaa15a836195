/*
 * Focus handler for a date input of AdditionalFieldFragment. It passes a new EditTextBinder2,
 * built from the input and the setter, to the fragment's showDatePicker.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

// Opens the date picker when the input gains focus; the chosen date is written into the input.
public final class FocusDialogListener implements View.OnFocusChangeListener {

    public final AdditionalFieldFragment owner;
    public final TextInputEditText input;
    public final Function1 onDataInput;

    public FocusDialogListener(
            AdditionalFieldFragment owner, TextInputEditText input, CheckoutFieldInputSetter7 onDataInput) {
        this.owner = owner;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AdditionalFieldFragment fragment = owner;
        int i = AdditionalFieldFragment.INITIAL_STATE;
        TextInputEditText editText = input;
        Function1 callback = onDataInput;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$onDataInput");

        // Only gaining focus opens the picker and losing focus does nothing. Because the callback
        // fires only on a change, tapping an input that already has focus does not reopen the
        // picker through this listener.
        if (hasFocus) {
            EditTextBinder2 wrapper = new EditTextBinder2(editText, callback);
            fragment.showDatePicker(wrapper);
        }
    }
}
