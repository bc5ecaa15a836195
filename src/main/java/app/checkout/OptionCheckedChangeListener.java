/*
 * Keeps the selected flag of a multi-select option in sync with its checkbox. The option is found
 * by comparing option names with the checkbox's text.
 */
package app.checkout;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class OptionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ArrayList options;
    public final CheckBox checkBox;

    public OptionCheckedChangeListener(ArrayList arrayList, CheckBox checkBox) {
        this.options = arrayList;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object option;
        ArrayList arrayList = this.options;
        Intrinsics.checkNotNullParameter(arrayList, "$array");
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                option = it.next();
                // The first option whose name equals the current checkbox text wins, so any
                // duplicates after it are never updated.
                if (Intrinsics.areEqual(((MultipleOptionData) option).getName(), this.checkBox.getText())) {
                    break;
                }
            } else {
                // If no option matches the text, for example after the label has changed, the
                // change throws instead of being ignored.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        }
        ((MultipleOptionData) option).setSelected(isChecked);
    }
}
