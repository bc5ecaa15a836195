package app.checkout;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * On gaining focus opens the date picker for this input and tints the layout's end icon with the
 * accent colour.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {

    public final CheckoutFieldEditorFragment owner;
    public final TextInputLayout layout;
    public final sg.l_2 onDataInput;
    public final com.google.android.material.textfield.TextInputEditText input;

    public InputFocusListener(
            CheckoutFieldEditorFragment fragment,
            TextInputLayout textInputLayout,
            com.google.android.material.textfield.TextInputEditText editText,
            sg.l_2 setter) {
        this.owner = fragment;
        this.layout = textInputLayout;
        this.input = editText;
        this.onDataInput = setter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        CheckoutFieldEditorFragment fragment = owner;
        tg.l_2.g(fragment, "this$0");
        sg.l_2 setter = onDataInput;
        tg.l_2.g(setter, "$onDataInput");
        // Losing focus changes neither the icon tint nor the value.
        if (hasFocus) {
            // A new setter per focus event routes the picked date to this input.
            InputTextSetter listener = new InputTextSetter(input, setter);
            fragment.showDatePicker(listener);
            Drawable icon = layout.getEndIconDrawable();
            // Layouts without an end icon return null here, so the tint is skipped.
            if (icon != null) {
                long c = fragment.accentColor;
                // The long colour is converted to an int ARGB value for setTint.
                int tint = k1.x_2.i(c);
                icon.setTint(tint);
            }
        }
    }
}
