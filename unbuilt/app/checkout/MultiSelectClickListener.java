/*
 * Opens a multi-select dialog for an AdditionalFieldFragment field that shows its selected options
 * as comma-separated names in an EditText. On click it marks as selected each option whose name
 * appears in the text. It then builds the popup with a search box and a checkbox list over the
 * same mainList, wires Cancel to a DialogDismissListener and wires Done to a kind-0
 * DialogButtonListener. Done joins the selected options and hands the string to a
 * TextSetterListener built from the input and the setter, then closes the dialog.
 */
package app.checkout;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ItemAdapter;

import dialog.DialogDismissListener;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.List;

public final class MultiSelectClickListener implements View.OnClickListener {

    public final ArrayList mainList;
    public final AdditionalFieldFragment owner;
    public final Function1 onDataInput;
    public final EditText input;

    public MultiSelectClickListener(
            EditText editText,
            ArrayList arrayList,
            AdditionalFieldFragment fragment,
            CheckoutInputSetter setter) {
        this.input = editText;
        this.mainList = arrayList;
        this.owner = fragment;
        this.onDataInput = setter;
    }

    @Override
    public final void onClick(View view) {
        int i = AdditionalFieldFragment.INITIAL_STATE;
        ArrayList arrayList = mainList;
        Intrinsics.checkNotNullParameter(arrayList, "$mainList");
        AdditionalFieldFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");

        EditText editText = input;
        String str = editText.getText().toString();

        boolean hasText;
        // This method only ever sets flags to true and never clears them, so an option selected
        // during an earlier opening stays selected even if its name was removed from the text.
        if (str.length() > 0) {
            hasText = true;
        } else {
            hasText = false;
        }

        // Pre-select the options already listed (comma separated) in the input
        if (hasText) {
            String[] parts = (String[]) new String[] {","};
            // Splitting on "," with no limit turns "Red, Blue" into "Red" and " Blue". Each piece
            // is trimmed and compared with every option name.
            List tokens = StringsKt.split(str, parts, false, 0);
            for (Object obj : tokens) {
                String token = (String) obj;
                ArrayList matches = new ArrayList();
                for (Object item : arrayList) {
                    MultipleOptionData opt = (MultipleOptionData) item;
                    String name = opt.getName();
                    String trimmed = StringsKt.trim(token).toString();
                    boolean equal = Intrinsics.areEqual(name, trimmed);
                    if (equal) {
                        matches.add(item);
                    }
                }
                boolean none = matches.isEmpty();
                if (!none) {
                    // Only the first option with a matching name is marked.
                    Object first = CollectionsKt.first(matches);
                    ((MultipleOptionData) first).setSelected(true);
                }
            }
        }

        // The Done button's DialogButtonListener invokes this listener, which holds the input and
        // the setter, with the joined names.
        TextSetterListener listener = new TextSetterListener(editText, setter);
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
        SearchView search = (SearchView) dialogView.findViewById(R.id.search_view);
        RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.rv_options);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button doneBtn = (Button) dialogView.findViewById(R.id.btn_done);

        search.setActivated(true);
        String hint = fragment.getString(R.string.type_your_keyword);
        search.setQueryHint(hint);
        search.onActionViewExpanded();
        search.setIconified(false);
        search.setFocusable(false);
        search.requestFocusFromTouch();

        Context ctx = fragment.requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog is cancelable, so the back button can close it without running Done, and any
        // flags changed in the list stay as they were left.
        dialog.show();

        // The binder and the search filter receive mainList itself, so checkbox changes and Done
        // work on the same objects the pre-selection marked.
        MultipleOptionBinder binder = new MultipleOptionBinder(arrayList);
        ItemAdapter adapter = new ItemAdapter(R.layout.layout_item_checkbox, arrayList, false, binder);
        // Orientation 1 is vertical, and items are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireContext(), 1, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        SearchOptionsFilter filter = new SearchOptionsFilter(rv, arrayList, adapter);
        search.setOnQueryTextListener(filter);

        cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 3));
        // The (ArrayList, TextSetterListener, AlertDialog) constructor selects kind 0. On click it
        // joins the selected names with ", ", invokes the listener and dismisses this dialog.
        doneBtn.setOnClickListener(new DialogButtonListener(arrayList, listener, dialog));
    }
}
