/*
 * Lets the user choose a time range, either by tapping a preset duration that starts now or by
 * opening a date-time picker for each end, and returns that range to the caller. Start and end are
 * held in epoch seconds, while the labels and the picker work in milliseconds, so values are
 * converted at each boundary. init sets the title, fills a default range, wires the confirm and
 * back actions and shows the labels; it must run after the view fields are bound. Confirming
 * validates at minute precision and returns start, end, preset minutes and status type as result
 * extras.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.activity.DateTimePickerActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.Calendar;

public class SetTimeRangeActivity extends BaseActivity {

    /**
     * Chooses the action bar title in init: 2 and 3 each pick a title, and any other value leaves
     * the title unchanged. It is also sent back as STATUS_TYPE.
     */
    int statusType;

    /**
     * Range start in epoch seconds. A value of 0 together with an endTime of 0 means no range was
     * supplied, which makes init fill in a default.
     */
    long startTime = 0;

    long endTime = 0;

    TextView startTimeValue;

    TextView endTimeValue;

    OcSectionView timeOffSection;

    OcTextView text15Mins;

    OcTextView text30Mins;

    OcTextView text1Hour;

    OcTextView text1Point5Hours;

    OcTextView text2Hours;

    OcTextView text4Hours;

    OcTextView text8Hours;

    OcTextView text1Day;

    /**
     * Minutes of the last preset applied. It is reset to 0 whenever either end is picked by hand,
     * so a caller reading TOTAL_MINUTE can tell a preset from a custom range.
     */
    int totalMinute = 0;

    /**
     * Dereferences startTimeValue and endTimeValue, so those views must already be bound. It also
     * relies on startTime and endTime already holding any values passed in.
     */
    void init() {
        OcActionBar actionBar = (OcActionBar) findViewById(R.id.oc_action_bar);
        if (statusType == 2) {
            actionBar.setTitle(R.string.oc_label_set_time_range_busy);
        } else if (statusType == 3) {
            actionBar.setTitle(R.string.oc_label_set_time_range_closed);
        }

        actionBar.showActionRight();

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                // Times are kept in seconds; compare at minute precision.
                final long startTimeAsSec = startTime;
                // Rejects a start in an earlier minute than now. A start earlier in the current
                // minute still passes: startTime 120 s and now 150,000 ms are both minute 2, and 2
                // < 2 is false.
                if (startTimeAsSec / 60 < System.currentTimeMillis() / (60 * 1000)) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_start_time_selected);
                    return;
                }

                final long endTimeAsSec = endTime;
                // The end must fall in a later minute than the start. For example, start 120 s and
                // end 150 s are both minute 2, so that range is rejected.
                if (endTimeAsSec / 60 <= startTimeAsSec / 60) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_end_time_selected);
                    return;
                }

                final Intent data = new Intent();
                data.putExtra("START_TIME", startTime);
                data.putExtra("END_TIME", endTime);
                data.putExtra("TOTAL_MINUTE", totalMinute);
                data.putExtra("STATUS_TYPE", statusType);

                // Times go back in seconds, and TOTAL_MINUTE is 0 unless a preset was the last
                // change.
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });

        final long now = System.currentTimeMillis();
        // Applies only when neither end was supplied; if just one is nonzero, both are kept as
        // given. Example: now 90,500 ms gives start 90 s and end 3,690 s.
        if (startTime == 0 && endTime == 0) {
            // Default range: from now for one hour
            startTime = now / 1000;
            endTime = startTime + 3600;
        }

        updateTimeLabels();
    }

    private void updateTimeLabels() {
        // The formatter takes milliseconds, so the stored seconds are multiplied by 1000.
        startTimeValue.setText(DateTimeUtils.formatTodayOrDate(this, startTime * 1000));
        endTimeValue.setText(DateTimeUtils.formatTodayOrDate(this, endTime * 1000));
    }

    /**
     * Apply a duration: set start = now, end = start + minutes, total = minutes.
     */
    private void applyDuration(int minutes) {
        totalMinute = minutes;
        // Example: applyDuration(90) at now 1,000,000 ms gives start 1,000 s and end 1,000 + 5,400
        // = 6,400 s.
        startTime = System.currentTimeMillis() / 1000;
        endTime = startTime + minutes * 60;
        updateTimeLabels();
        // Clears every preset highlight. Each select method marks its own chip only after this
        // call returns; the reverse order would wipe that highlight.
        clearSelection();
        // Restores the normal text colour that a hand-picked time replaces with oc_now_color.
        startTimeValue.setTextColor(ContextCompat.getColor(this, R.color.oc_common_text_selector));
        endTimeValue.setTextColor(ContextCompat.getColor(this, R.color.oc_common_text_selector));
    }

    /**
     * Opens the date-time picker for the start time.
     */
    void pickStartTime() {
        int month = -1;
        int day = -1;
        int hour = -1;
        int min = -1;
        // An unset start (0) sends -1 for every field to the picker. Otherwise the fields come
        // from startTime converted back to milliseconds.
        if (startTime > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startTime * 1000);
            // Calendar months are zero-based, so one is added to pass values from 1 to 12.
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }
        // Request code 111 is the one that onActivityResult in SetTimeRangeActivity_ routes to
        // onStartTimePicked.
        DateTimePickerActivity_.createBuilder(this).setMonthOfYear(month).setDayOfMonth(day).setHourOfDay(hour).setMinutes(min).createLauncher(111);
    }

    /**
     * Opens the date-time picker for the end time.
     */
    void pickEndTime() {
        int month = -1;
        int day = -1;
        int hour = -1;
        int min = -1;
        if (endTime > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(endTime * 1000);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }
        // Request code 112 routes the picker's answer to onEndTimePicked.
        DateTimePickerActivity_.createBuilder(this).setMonthOfYear(month).setDayOfMonth(day).setHourOfDay(hour).setMinutes(min).createLauncher(112);
    }

    /**
     * Handles the picker's answer for the start, with selectedTime in milliseconds. Any result
     * other than RESULT_OK leaves the range and labels unchanged.
     */
    void onStartTimePicked(int resultCode, long selectedTime) {
        if (resultCode == Activity.RESULT_OK) {
            startTimeValue.setText(DateTimeUtils.formatTodayOrDate(SetTimeRangeActivity.this, selectedTime));
            startTimeValue.setTextColor(ContextCompat.getColor(this, R.color.oc_now_color));

            // Stored in seconds to match the rest of the class. The preset total and highlight are
            // dropped because the range no longer matches a preset.
            startTime = selectedTime / 1000;
            totalMinute = 0;
            clearSelection();
        }
    }

    /**
     * Works the same way as onStartTimePicked, but updates the end time, its label and its colour.
     */
    void onEndTimePicked(int resultCode, long selectedTime) {
        if (resultCode == Activity.RESULT_OK) {
            endTimeValue.setText(DateTimeUtils.formatTodayOrDate(SetTimeRangeActivity.this, selectedTime));
            endTimeValue.setTextColor(ContextCompat.getColor(this, R.color.oc_now_color));

            endTime = selectedTime / 1000;
            totalMinute = 0;
            clearSelection();
        }
    }

    // --- Duration quick select methods ---

    void select15Mins() {
        applyDuration(15);
        // Set after applyDuration, which has just cleared all eight chips, so exactly this one
        // stays highlighted.
        text15Mins.setSelected(true);
    }

    void select30Mins() {
        applyDuration(30);
        text30Mins.setSelected(true);
    }

    void select1Hour() {
        applyDuration(60);
        text1Hour.setSelected(true);
    }

    void select1Point5Hours() {
        applyDuration(90);
        text1Point5Hours.setSelected(true);
    }

    void select2Hours() {
        applyDuration(120);
        text2Hours.setSelected(true);
    }

    void select4Hours() {
        applyDuration(240);
        text4Hours.setSelected(true);
    }

    void select8Hours() {
        applyDuration(480);
        text8Hours.setSelected(true);
    }

    void select1Day() {
        // 1440 minutes is one day, so the end lands 86,400 s after the start.
        applyDuration(1440);
        text1Day.setSelected(true);
    }

    private void clearSelection() {
        text15Mins.setSelected(false);
        text30Mins.setSelected(false);
        text1Hour.setSelected(false);
        text1Point5Hours.setSelected(false);
        text2Hours.setSelected(false);
        text4Hours.setSelected(false);
        text8Hours.setSelected(false);
        text1Day.setSelected(false);
    }
}
