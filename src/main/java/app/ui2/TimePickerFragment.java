/*
 * Shows an hour picker from 0 to 23 and a minute picker limited to quarter hours. Both start from
 * the newInstance arguments, or else the current time. When OK is pressed, the choice goes to the
 * listener set through setOnTimeSetListener. The minute picker works on indexes 0 to 3, which map
 * to 0, 15, 30 and 45 minutes.
 */
package app.ui2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ochapos.th.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    /**
     * Optional receiver of the picked time; if it is unset, OK just closes the dialog.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener;

    /**
     * Created only when there are no arguments and then reused, so later dialogs from the same
     * fragment start from the time first read.
     */
    private Calendar calendar;

    public static TimePickerFragment newInstance(int hour, int min){
        Bundle bundle = new Bundle();
        bundle.putInt("h", hour);
        bundle.putInt("m", min);

        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setArguments(bundle);
        return timePickerFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour;
        int min;
        Bundle bundle = getArguments();
        // A bundle from newInstance carries both keys; a bundle without them yields 0 for each.
        if (bundle != null) {
            hour = bundle.getInt("h");
            min = bundle.getInt("m");
        } else {
            if(calendar == null) calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.oc_view_custom_timepicker, null);

        final NumberPicker hourPicker = (NumberPicker) view.findViewById(R.id.oc_hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(CommonHelper.twoDigitFormatter);
        hourPicker.setValue(hour);

        final NumberPicker minutePicker = (NumberPicker) view.findViewById(R.id.oc_minute_picker);
        String[] minutes = new String[] {"00", "15", "30", "45"};
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        // Integer division rounds the minute down to a quarter index; for example 44 gives index
        // 2, shown as 30.
        minutePicker.setValue((min / 15));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.oc_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (timeSetListener != null) {
                            // Converts the index back to minutes, for example index 3 gives 45.
                            // The TimePicker argument is null because no platform time picker view
                            // is involved.
                            timeSetListener.onTimeSet(null, hourPicker.getValue(), minutePicker.getValue() * 15);
                        }
                    }
                })
                .setNegativeButton(R.string.oc_button_cancel, null)
                .setTitle(R.string.oc_label_time);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the width to 500 dp converted by screen density each time the fragment resumes, and
        // lets the height wrap its content.
        getDialog().getWindow().setLayout((int) (500 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.timeSetListener = onTimeSetListener;
    }
}
