/*
 * Click handler for a date-type field of AdditionalFieldFragment. Its three final fields are set
 * once at construction and read on every click, and the fragment's showDatePicker drives the rest
 * of the flow.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

// Opens the date picker on click; the chosen date is written into the input.
public final class ConfirmClickListener implements View.OnClickListener {
    public final AdditionalFieldFragment owner;

    public final TextInputEditText input;

    public final Function1 onDataInput;

    public ConfirmClickListener(
            AdditionalFieldFragment owner,
            TextInputEditText input,
            CheckoutFieldInputSetter7 onDataInput) {
        this.owner = owner;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View view) {
        int code = AdditionalFieldFragment.INITIAL_STATE;
        AdditionalFieldFragment fragment = this.owner;
        TextInputEditText editText = this.input;
        Function1 setter = this.onDataInput;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");

        // Each click makes a fresh EditTextBindLambda that pairs this input with the setter, so
        // the callback given to showDatePicker holds both targets.
        EditTextBindLambda bindLambda = new EditTextBindLambda(editText, setter);
        fragment.showDatePicker(bindLambda);
    }
}
