/*
 * Item-click handler for dropdown lists that reads the clicked adapter item and passes its
 * toString() to the stored setter. kind only chooses between two branches that behave the same.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.view.View;
import android.widget.AdapterView;

// Forwards the text of the clicked dropdown item to the input setter.
public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final int kind; // 0 => AdditionalFieldFragment, otherwise CheckoutFieldEditorFragment
    public final Function1 onDataInput;

    public ItemClickForwarder(int kind, Function1 onDataInput) {
        this.kind = kind;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
        switch (kind) {
            case 0: {
                int i = AdditionalFieldFragment.INITIAL_STATE;
                Function1 func = onDataInput;
                Intrinsics.checkNotNullParameter(func, "$onDataInput");
                // The value comes from the adapter's item at that position, not from the clicked
                // view's text, so the setter gets whatever the item's toString() returns.
                String value = parent.getItemAtPosition(position).toString();
                func.invoke(value);
                break;
            }
            default: {
                int j = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
                Function1 func2 = onDataInput;
                Intrinsics.checkNotNullParameter(func2, "$onDataInput");
                String value2 = parent.getItemAtPosition(position).toString();
                func2.invoke(value2);
                break;
            }
        }
    }
}
