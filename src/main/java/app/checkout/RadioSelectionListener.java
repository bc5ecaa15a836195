/*
 * Radio-group handler for AdditionalFieldFragment fields. The setter fixed at construction
 * receives the list element that sits at the checked child's position.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

// Translates the checked radio child index into the matching option of `list`
// and forwards it to the input setter.
public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {

    public final Function1 onDataInput;
    public final List<Object> list;

    public RadioSelectionListener(List<Object> list, CheckoutFieldInputSetter3 func) {
        this.onDataInput = func;
        this.list = list;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int idx = AdditionalFieldFragment.INITIAL_STATE;
        Function1 setter = onDataInput;
        Intrinsics.checkNotNullParameter(setter, "$onDataInput");
        List<Object> optionList = list;
        Intrinsics.checkNotNullParameter(optionList, "$list");
        View checked = radioGroup.findViewById(checkedId);
        // indexOfChild counts every direct child of the group, so any non-radio child placed
        // before the buttons shifts the index. With two buttons and nothing else, checking the
        // second gives 1 and list.get(1).
        int childIndex = radioGroup.indexOfChild(checked);
        Object selected = optionList.get(childIndex);
        setter.invoke(selected);
    }
}
