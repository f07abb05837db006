/*
 * Shows a 24-hour TimePickerDialog seeded with the hour and minute given to setDateTime. On
 * confirmation it builds a Date from the stored year, month and day plus the picked time, and
 * passes it with the stored tag to the hosting activity if that activity implements
 * OnDateTimeSetListener. setDateTime must run before the dialog is created, because onCreateDialog
 * reads the fields it sets.
 */
package app.ui2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Time step of the date-then-time flow started by DatePickerFragment: the picked time is joined
 * with the date given in setDateTime and handed to the activity under the caller's tag.
 */
public class TimePickerDialog2 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Implemented by the activity that opens the pickers.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(String tag, Date dateTime);
    }

    private String tag;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;

    public void setDateTime(String tag, int year, int month, int day, int hour, int min) {
        this.tag = tag;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The true flag selects the 24-hour display; if setDateTime was never called, hour and
        // minute start at 0.
        return new TimePickerDialog(getActivity(), this, hour, min, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the Date holds exactly the picked
        // minute. The month is 0-based as Calendar expects, so month 0 with day 15 is January 15.
        c.clear();
        c.set(year, month, day, hourOfDay, minute);
        // If the host activity does not implement the listener, the picked time is dropped.
        if (getActivity() instanceof OnDateTimeSetListener) {
            ((OnDateTimeSetListener) getActivity()).onDateTimeSet(tag, c.getTime());
        }
    }
}
