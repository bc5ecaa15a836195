package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.widget.CompoundButton;

// OnCheckedChangeListener that forwards the new checked state (as a String) to the
// stored setter function when a boolean-type checkbox toggles.
public final class BooleanCheckForwarder implements CompoundButton.OnCheckedChangeListener {

    public final Function1 onDataInput;

    public BooleanCheckForwarder(Function1 func) {
        this.onDataInput = func;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int idx = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");
        // String.valueOf gives exactly "true" or "false".
        String value = String.valueOf(isChecked);
        // Fires on each toggle, including programmatic ones.
        setter.invoke(value);
    }
}
