/*
 * Confirms a multi-select dialog. It collects the options marked selected, joins them into one
 * display string passed to the input callback, and then closes the dialog.
 */
package app.checkout;

import android.app.AlertDialog;
import android.view.View;

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class MultiSelectConfirmListener implements View.OnClickListener {
    public final ArrayList options;
    public final Function1 onDataInput;
    public final AlertDialog dialog;

    public MultiSelectConfirmListener(ArrayList arrayList, EditTextBindLambda editTextBindLambda, AlertDialog alertDialog) {
        this.options = arrayList;
        this.onDataInput = editTextBindLambda;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int ignored = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        ArrayList arrayList = this.options;
        Intrinsics.checkNotNullParameter(arrayList, "$array");
        Function1 callback = this.onDataInput;
        Intrinsics.checkNotNullParameter(callback, "$onDataInput");
        Iterable iterable = arrayList;
        // Keeps the options in list order, dropping those not selected.
        Collection selected = new ArrayList();
        for (Object option : iterable) {
            if (((MultipleOptionData) option).isSelected()) {
                selected.add(option);
            }
        }
        // The separator is ", " with no prefix or postfix. A limit of -1 means no limit, so the
        // "..." truncation marker never appears. If the mapper gives "Red" and "Blue" for two
        // selected options, the callback gets "Red, Blue"; with nothing selected it gets "".
        callback.invoke(CollectionsKt.joinToString((Iterable) selected, ", ", "", "", -1, "...", (Function1) OptionNameMapper2.INSTANCE));
        // The callback runs before the dismissal.
        this.dialog.dismiss();
    }
}
