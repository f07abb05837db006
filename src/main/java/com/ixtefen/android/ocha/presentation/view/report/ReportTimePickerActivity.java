/*
 * Builds its whole screen in code: two date pickers, a switch and two 24-hour time pickers. The
 * incoming fields seed the pickers in init. confirmSelection reads the pickers back and, of those
 * fields, uses only showCustom and the settle time. Cancel returns RESULT_CANCELED with no data.
 * Done returns RESULT_OK with the extras, or shows a toast and keeps the screen open when the end
 * day lies before the start day.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TimePicker;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the report's date range as ReportActivity opens it: the start and end days, and either the
 * whole business day from the settle time or a custom time of day. Returns the chosen days in
 * millis with the hours and minutes, SELECT_ALL_DAY, DATE_ADDED (the end lies on the day after the
 * last chosen day) and TIME_STRING ("date part, time part").
 */
public class ReportTimePickerActivity extends BaseActivity {

    /**
     * Start and end instants in millis; zero or less leaves the matching date picker on the
     * current date.
     */
    long startDate;
    long endDate;
    int startHour;
    int startMin;
    /**
     * Default end of a custom range, kept when the launch intent has no matching extra.
     */
    int endHour = 23;
    int endMin = 59;
    /**
     * True means the business day from the settle time; the switch starts checked only when this
     * is false.
     */
    boolean selectAllDay = true;
    boolean showCustom;
    /**
     * Set when the end passed in was already moved to the next day, so init steps it back one day
     * for display.
     */
    boolean dateAdded;
    int settleHour;
    int settleMin;

    DatePicker startDatePicker;
    DatePicker endDatePicker;
    Switch customTimeSwitch;
    TimePicker startTimePicker;
    TimePicker endTimePicker;

    /**
     * Must run after the fields are filled from the intent, because every picker and the switch
     * take their starting state from them.
     */
    void init() {
        Calendar start = Calendar.getInstance();
        if (startDate > 0) {
            start.setTimeInMillis(startDate);
        }
        Calendar end = Calendar.getInstance();
        if (endDate > 0) {
            end.setTimeInMillis(endDate);
        }
        // An end at or before the start's time of day lies on the day after the last chosen day.
        if (endDate > startDate && (dateAdded || end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE)
                <= start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE))) {
            // For example, a range from 06:00 on the 1st to 06:00 on the 3rd shows the 2nd in the
            // end picker, which is the last day the user picked.
            end.add(Calendar.DAY_OF_MONTH, -1);
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        startDatePicker = new DatePicker(this);
        startDatePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        content.addView(startDatePicker);
        endDatePicker = new DatePicker(this);
        endDatePicker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        content.addView(endDatePicker);

        customTimeSwitch = new Switch(this);
        customTimeSwitch.setText(R.string.oc_label_time);
        customTimeSwitch.setChecked(!selectAllDay);
        startTimePicker = new TimePicker(this);
        startTimePicker.setIs24HourView(true);
        startTimePicker.setHour(startHour);
        startTimePicker.setMinute(startMin);
        endTimePicker = new TimePicker(this);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setHour(endHour);
        endTimePicker.setMinute(endMin);
        content.addView(customTimeSwitch);
        content.addView(startTimePicker);
        content.addView(endTimePicker);
        customTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startTimePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                endTimePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Tabs without a date range report one business day: no end day and no custom time.
        if (!showCustom) {
            endDatePicker.setVisibility(View.GONE);
            // Unchecking here forces an all-day result from confirmSelection whenever showCustom
            // is false.
            customTimeSwitch.setChecked(false);
            customTimeSwitch.setVisibility(View.GONE);
        }
        // Sets the first visibility directly, because setChecked above fires the listener only
        // when the checked state actually changes.
        startTimePicker.setVisibility(customTimeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        endTimePicker.setVisibility(customTimeSwitch.isChecked() ? View.VISIBLE : View.GONE);

        LinearLayout buttons = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(R.string.oc_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        Button doneButton = new Button(this);
        doneButton.setText(R.string.oc_button_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(doneButton);
        content.addView(buttons);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    void confirmSelection() {
        boolean allDay = !customTimeSwitch.isChecked();
        Calendar start = Calendar.getInstance();
        // Both calendars sit at local midnight, so END_DATE carries only the day and the times
        // travel in the hour and minute extras.
        start.set(startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        if (showCustom) {
            end.set(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());
        }
        // Both are at midnight here, so only an end day before the start day is rejected; the
        // toast shows and the screen stays open.
        if (end.before(start)) {
            DialogHelper2.showToast(getString(R.string.oc_msg_invalid_end_time));
            return;
        }
        // Uses the end before any next-day shift, so a single chosen day shows as one
        // weekday-and-date label even when the range runs into the next morning.
        String datePart = start.equals(end) ? dayFormat().format(start.getTime())
                : dateFormat().format(start.getTime()) + " - " + dateFormat().format(end.getTime());

        int fromHour;
        int fromMin;
        int toHour;
        int toMin;
        if (allDay) {
            // The business day runs from the settle time to the settle time of the next day, or
            // to 23:59 of the same day when the shop settles at midnight.
            fromHour = settleHour;
            fromMin = settleMin;
            toHour = settleHour;
            toMin = settleMin;
            // With a settle time of 00:00 the range is 00:00 to 23:59 of one day. With 06:00 it is
            // 06:00 to 06:00, which the check below pushes to the following day.
            if (settleHour == 0 && settleMin == 0) {
                toHour = 23;
                toMin = 59;
            }
        } else {
            fromHour = startTimePicker.getHour();
            fromMin = startTimePicker.getMinute();
            toHour = endTimePicker.getHour();
            toMin = endTimePicker.getMinute();
        }
        // An end at or before the start's time of day falls on the next day.
        boolean nextDay = toHour * 60 + toMin <= fromHour * 60 + fromMin;
        if (nextDay) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Locale.US keeps the digits ASCII whatever the app language; for example, 6:05 to 23:59
        // reads 06:05 - 23:59.
        String timePart = String.format(Locale.US, "%02d:%02d - %02d:%02d", fromHour, fromMin, toHour, toMin);

        Intent data = new Intent();
        data.putExtra("START_DATE", start.getTimeInMillis());
        data.putExtra("START_HOUR", fromHour);
        data.putExtra("START_MIN", fromMin);
        data.putExtra("END_DATE", end.getTimeInMillis());
        data.putExtra("END_HOUR", toHour);
        data.putExtra("END_MIN", toMin);
        data.putExtra("SELECT_ALL_DAY", allDay);
        data.putExtra("DATE_ADDED", nextDay);
        data.putExtra("TIME_STRING", datePart + ", " + timePart);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("EEEE dd-MM-yyyy", new Locale(OchaApp.getInstance().getLanguage()));
    }

    private SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("dd-MM-yyyy", new Locale(OchaApp.getInstance().getLanguage()));
    }
}
