/*
 * Date-set listener that turns the three DatePicker values into one display string and passes it
 * to the stored function.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

// Forwards the picked date to the callback as "day/ month/ year".
public final class DateSetForwarder implements DatePickerDialog.OnDateSetListener {

    public final Function1 onDateSet;

    public DateSetForwarder(Function1 onDateSet) {
        this.onDateSet = onDateSet;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        int status = AdditionalFieldFragment.INITIAL_STATE;
        Function1 function1 = onDateSet;
        Intrinsics.checkNotNullParameter(function1, "$onDateSet");
        // DatePicker months are zero-based, hence the +1: day 7 with month 0 gives "7/ 1/ "
        // followed by the year.
        String formatted = "" + day + "/ " + (month + 1) + "/ " + year;
        function1.invoke(formatted);
    }
}
