/*
 * Focus handler for a date input in CheckoutFieldEditorFragment. When the input gains focus, it
 * asks the fragment to show a date picker with an InputTextSetter built from the input and the
 * setter, and it tints the layout's end icon with the fragment's accent colour. Losing focus
 * changes nothing, so the tint is not reverted here.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.color.ColorUtils;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFocusListener implements View.OnFocusChangeListener {

    public final CheckoutFieldEditorFragment owner;
    public final TextInputLayout layout;
    public final Function1 onDataInput;
    public final com.google.android.material.textfield.TextInputEditText input;

    public InputFocusListener(
            CheckoutFieldEditorFragment fragment,
            TextInputLayout textInputLayout,
            com.google.android.material.textfield.TextInputEditText editText,
            Function1 setter) {
        this.owner = fragment;
        this.layout = textInputLayout;
        this.input = editText;
        this.onDataInput = setter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        CheckoutFieldEditorFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");
        if (hasFocus) {
            InputTextSetter listener = new InputTextSetter(input, setter);
            fragment.showDatePicker(listener);
            // The end icon may be null, and then only the picker opens. The fragment's long colour
            // value is converted by ColorUtils.toArgb before tinting.
            Drawable icon = layout.getEndIconDrawable();
            if (icon != null) {
                long c = fragment.accentColor;
                int tint = ColorUtils.toArgb(c);
                icon.setTint(tint);
            }
        }
    }
}
