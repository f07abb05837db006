/*
 * Shows a date picker and, once a date is confirmed, opens a TimePickerDialog2 for that date. The
 * year is always the current year. The month and day come from the fragment arguments, or from
 * today when there are none. Hour, minute and an item id are also read from the arguments and
 * passed on through setDateTime.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.ochapos.th.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = 0;
        int day = 0;
        // When arguments are present, a missing PICKER_DEFAULT_MONTH key reads as 0, which
        // Calendar counts as January. A missing day key likewise reads as 0.
        if(getArguments() != null) {
            month = getArguments().getInt("PICKER_DEFAULT_MONTH");
        }else {
            month = c.get(Calendar.MONTH);
        }
        if(getArguments() != null) {
            day = getArguments().getInt("PICKER_DEFAULT_DAY");
        }else {
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day){
            @Override
            protected void onStop() {

            }
        };
        // DatePickerDialog is itself a button click listener, so passing the dialog lets its own
        // handling report the picked date to onDateSet through the listener given above.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.oc_button_ok), dialog);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.oc_button_cancel), dialog);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TimePickerDialog2 timePicker2 = new TimePickerDialog2();
        timePicker2.show(getFragmentManager(), "time_picker");
        int hour = 0;
        int min = 0;
        if(getArguments() != null) {
            hour = getArguments().getInt("PICKER_DEFAULT_HOUR");
        }
        if(getArguments() != null) {
            min = getArguments().getInt("PICKER_DEFAULT_MIN");
        }

        // Without arguments, the item id is passed as the literal text "null" and hour and minute
        // stay 0.
        timePicker2.setDateTime(getArguments() != null ? getArguments().getString("ITEM_ID") : "null", year, month, day, hour, min);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the width to 500 dp converted by screen density, for example 1000 px at density
        // 2.0, and lets the height wrap its content.
        getDialog().getWindow().setLayout((int) (500 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
