package app.checkout;

import android.widget.CompoundButton;

// OnCheckedChangeListener that forwards the new checked state (as a String) to the
// stored setter function when a boolean-type checkbox toggles.
public final class BooleanCheckForwarder implements CompoundButton.OnCheckedChangeListener {

    public final sg.l_2 onDataInput;

    public BooleanCheckForwarder(sg.l_2 func) {
        this.onDataInput = func;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int idx = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        sg.l_2 setter = onDataInput;
        tg.l_2.g(setter, "$onDataInput");
        // String.valueOf gives exactly "true" or "false".
        String value = String.valueOf(isChecked);
        // Fires on each toggle, including programmatic ones.
        setter.invoke(value);
    }
}
