/*
 * Checkbox handler for the multi-select list. It copies a checkbox's new state into the
 * MultipleOptionData whose name equals that checkbox's text, which keeps the shared options list
 * in step with the screen.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Listener that toggles the `selected` flag of the MultipleOptionData whose name
// matches the bound CheckBox's text when the checkbox state changes.
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ArrayList options;
    public final CheckBox checkBox;

    public OptionCheckListener(ArrayList options, CheckBox checkBox) {
        this.options = options;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ArrayList arrayList = options;
        Intrinsics.checkNotNullParameter(arrayList, "$array");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            MultipleOptionData item = (MultipleOptionData) it.next();
            String itemName = item.getName();
            CharSequence checkBtnText = checkBox.getText();
            // Only the first option with an equal name is updated, and the method returns there,
            // so later options with the same name keep their old flag.
            boolean equal = Intrinsics.areEqual(itemName, checkBtnText);
            if (equal) {
                item.setSelected(checked);
                return;
            }
        }
        // Reached when no option name equals the checkbox text; the state change is then not
        // recorded and the exception propagates to the caller.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
