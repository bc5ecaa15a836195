/*
 * Turns a date picked in a DatePickerDialog into a day/month/year string and passes it to a
 * Function1 callback.
 */
package app.checkout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateSet;

    public DatePickedListener(Function1 function1) {
        this.onDateSet = function1;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int ignored = CheckoutFieldEditorFragment.DEFAULT_VALUE2;
        Function1 callback = this.onDateSet;
        Intrinsics.checkNotNullParameter(callback, "$onDateSet");
        // DatePicker months start at 0, so one is added. Day 5 of month 0 in year Y becomes "5/ 1/
        // Y", with a space after each slash.
        callback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
}
