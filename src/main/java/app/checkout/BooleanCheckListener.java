package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.widget.CompoundButton;

// OnCheckedChangeListener that forwards the new checkbox state to the field
// input setter as a String (e.g. "true"/"false").
public final class BooleanCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Function1 onDataInput;

    public BooleanCheckListener(CheckoutFieldInputHandlerAlt func) {
        this.onDataInput = func;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int idx = AdditionalFieldFragment.INITIAL_STATE;
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");
        // Always "true" or "false", so the receiver gets text rather than a boolean.
        String value = String.valueOf(isChecked);
        // Called on every change, including changes made in code.
        setter.invoke(value);
    }
}
