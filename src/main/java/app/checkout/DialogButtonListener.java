/*
 * One click listener type serves two unrelated roles, and the kind value fixed by each constructor
 * chooses between them. Kind 0 holds an option list, a setter and an AlertDialog; on click it
 * reduces the selected options to one string and closes the dialog. Kind 1 holds a
 * CheckoutFieldEditorFragment and its TextInputEditText, and on click it asks the fragment to open
 * a date picker. owner and target are stored under general types and cast back in onClick, so they
 * must match the constructor that set kind.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.Iterator;

// Click listener shared by the multiselect "done" button and the date picker trigger.
public final class DialogButtonListener implements View.OnClickListener {
    public final int kind; // 0 => multiselect confirm, 1 => date picker trigger
    public final Object owner;
    public final KeyEvent.Callback target;
    public final Function1 onDataInput;

    // kind 0: option list, selection setter, dialog to dismiss
    public DialogButtonListener(
            ArrayList array, TextSetterListener onDataInput, android.app.AlertDialog dialog) {
        this.kind = 0;
        this.owner = array;
        this.onDataInput = onDataInput;
        this.target = dialog;
    }

    // kind 1: CheckoutFieldEditorFragment, TextInputEditText, input setter
    public DialogButtonListener(
            CheckoutFieldEditorFragment owner, TextInputEditText target, Function1 onDataInput) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View view) {
        Function1 func = onDataInput;
        KeyEvent.Callback target = this.target;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                // multiselect confirm: build joined selected names, forward, dismiss dialog
                ArrayList array = (ArrayList) owner;
                AlertDialog dialog = (AlertDialog) target;
                int i = AdditionalFieldFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(array, "$array");
                Intrinsics.checkNotNullParameter(func, "$onDataInput");
                ArrayList selected = new ArrayList();
                Iterator it = array.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    boolean checked = ((MultipleOptionData) item).isSelected();
                    if (checked) {
                        selected.add(item);
                    }
                }
                // OptionNameMapper turns each selected option into text, and the pieces are joined
                // with ", ". Limit -1 turns off truncation, so "..." is never added. Two selected
                // options give "A, B"; none gives the empty string, which is still forwarded.
                String joined =
                        CollectionsKt.joinToString(selected, ", ", "", "", -1, "...", OptionNameMapper.INSTANCE);
                func.invoke(joined);
                // Dismissal comes after the setter call, so the value is delivered before the
                // dialog closes.
                dialog.dismiss();
                break;
            }
            default: {
                // date picker trigger: open the date picker for this input
                CheckoutFieldEditorFragment owner2 = (CheckoutFieldEditorFragment) owner;
                TextInputEditText target2 = (TextInputEditText) target;
                int j = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(func, "$onDataInput");
                // Kind 1 wraps the input and setter in a new BindTextInputLambda on every click
                // and lets the fragment show the picker with it.
                BindTextInputLambda dateSetter = new BindTextInputLambda(target2, func);
                owner2.showDatePicker(dateSetter);
                break;
            }
        }
    }
}
