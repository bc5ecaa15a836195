/*
 * Opens a themed multi-select dialog for a CheckoutFieldEditorFragment field that keeps its chosen
 * options as comma-separated names in an EditText. On click it first syncs each option's selected
 * flag with the names currently in the text. It then inflates the popup, colours it from the
 * fragment's textColor, accentColor and backgroundColor, and shows it with a checkbox list backed
 * by the same options list. A search listener is attached to that list. Cancel gets a dismiss
 * listener, and Done gets a MultiSelectConfirmListener with the options and a setter bound to the
 * input, so the checkboxes and Done share one list.
 */
package app.checkout;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import app.color.ColorUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ItemAdapter;

import cysalix.genesismatrimony.android.R;
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.List;

public final class MultiSelectPopupListener implements View.OnClickListener {

    public final CheckoutFieldEditorFragment owner;
    public final Function1 onDataInput;
    public final ArrayList options;
    public final EditText input;

    public MultiSelectPopupListener(
            EditText input,
            ArrayList options,
            CheckoutFieldEditorFragment owner,
            Function1 setter) {
        this.input = input;
        this.options = options;
        this.owner = owner;
        this.onDataInput = setter;
    }

    @Override
    public final void onClick(View view) {
        int i = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        ArrayList options = this.options;
        Intrinsics.checkNotNullParameter(options, "$mainList");
        CheckoutFieldEditorFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");

        EditText input = this.input;
        String text = input.getText().toString();
        // Flags are cleared first so only names in the text start selected; empty text skips seeding.
        for (Object item : options) {
            ((MultipleOptionData) item).setSelected(false);
        }
        boolean hasText = text.length() > 0;
        // Pre-select the options already listed (comma separated) in the input
        if (hasText) {
            String[] parts = (String[]) new String[] {","};
            // Splits on "," with no limit, so "Red, Blue ,Green" yields "Red", " Blue " and
            // "Green". Each piece is trimmed before it is compared with the option names.
            List tokens = StringsKt.split(text, parts, false, 0);
            for (Object obj : tokens) {
                String token = (String) obj;
                ArrayList matches = new ArrayList();
                for (Object item : options) {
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
                    // When several options share a name only the first is marked, and tokens that
                    // match no option are ignored.
                    Object first = CollectionsKt.first(matches);
                    ((MultipleOptionData) first).setSelected(true);
                }
            }
        }

        // This wrapper pairs the input with the field setter and goes only to the Done button's
        // listener below.
        EditTextBindLambda selectionSetter = new EditTextBindLambda(input, setter);

        // Inflated with no parent because the view becomes the AlertDialog's content through
        // setView.
        View dialogView = owner.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
        SearchView search = (SearchView) dialogView.findViewById(R.id.search_view);
        RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.rv_options);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button doneBtn = (Button) dialogView.findViewById(R.id.btn_done);
        RelativeLayout root = (RelativeLayout) dialogView.findViewById(R.id.multi_root);

        search.setIconified(false);
        TextView searchText = (EditText) search.findViewById(androidx.appcompat.R.id.search_src_text);
        long c1 = owner.textColor;
        int color1 = ColorUtils.toArgb(c1);
        searchText.setTextColor(color1);

        long c2 = owner.accentColor;
        int accent = ColorUtils.toArgb(c2);
        searchText.setHintTextColor(accent);

        long c3 = owner.backgroundColor;
        int bg = ColorUtils.toArgb(c3);
        root.setBackgroundColor(bg);

        // Done uses the text colour as its background and the background colour as its text, and
        // Cancel uses the reverse, so Done stands out against the dialog background.
        int textBtn = ColorUtils.toArgb(c1);
        doneBtn.setBackgroundColor(textBtn);

        int doneTextColor = ColorUtils.toArgb(c3);
        doneBtn.setTextColor(doneTextColor);

        int triFor4Text = ColorUtils.toArgb(c1);
        cancelBtn.setTextColor(triFor4Text);

        int cancelBg = ColorUtils.toArgb(c3);
        cancelBtn.setBackgroundColor(cancelBg);

        search.setActivated(true);
        String hint = owner.getString(R.string.type_your_keyword);
        search.setQueryHint(hint);
        search.onActionViewExpanded();
        search.setIconified(false);
        search.setFocusable(false);
        search.requestFocusFromTouch();

        Context ctx = owner.requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog is shown before its list and buttons are wired, so the adapter and listeners
        // below are attached to views already on screen.
        dialog.show();

        CheckBoxItemBinder checkBinder = new CheckBoxItemBinder(owner, options);
        ItemAdapter adapter = new ItemAdapter(
                R.layout.layout_item_checkbox, options, false, checkBinder);
        owner.requireContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        LinearLayoutManager lm = new LinearLayoutManager(owner.requireContext(), 1, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);

        // The search listener receives the RecyclerView, the full options list and the adapter
        // that displays it.
        OptionSearchListener searchListener = new OptionSearchListener(rv, options, adapter);
        search.setOnQueryTextListener(searchListener);

        cancelBtn.setOnClickListener(new DialogDismissClickListener(dialog, 1));
        // Done receives the same options list the checkboxes edit, the setter wrapper and the
        // dialog to close.
        doneBtn.setOnClickListener(new MultiSelectConfirmListener(options, selectionSetter, dialog));
    }
}
