/*
 * Radio-group handler for CheckoutFieldEditorFragment. It maps the checked button to the element
 * at the same position in list and passes that element to the setter.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

// Radio selection listener that maps the checked id to the matching list element
public final class RadioIndexListener implements RadioGroup.OnCheckedChangeListener {

    public final Function1 onDataInput;
    public final List<Object> list;

    public RadioIndexListener(List<Object> list, Function1 onDataInput) {
        this.onDataInput = onDataInput;
        this.list = list;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int i = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        Function1 function1 = onDataInput;
        Intrinsics.checkNotNullParameter(function1, "$onDataInput");
        List<Object> list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        View selected = radioGroup.findViewById(checkedId);
        // The position among the group's children picks the element, not the view id: checking the
        // third child gives index 2 and list.get(2). list must therefore hold one element per
        // child, in the same order.
        int index = radioGroup.indexOfChild(selected);
        Object item = list.get(index);
        function1.invoke(item);
    }
}
