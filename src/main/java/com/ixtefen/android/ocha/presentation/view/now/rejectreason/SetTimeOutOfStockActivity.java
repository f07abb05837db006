/*
 * Lets the user choose the window in which an item is out of stock, keeping both ends in epoch
 * seconds. Preset buttons set the window from now for one, two or four hours or one day, and mark
 * their own button. The start and end rows open the date-time picker with request codes 111 and
 * 112, and the picked millisecond results are turned into seconds and clear the preset marks. init
 * titles the action bar with itemName, falls back to the one-hour preset when no times are set,
 * and on the action button validates the window and finishes with START_TIME and END_TIME in
 * seconds.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason;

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

public class SetTimeOutOfStockActivity extends BaseActivity {

    String itemName = "";

    /**
     * Epoch seconds; when both are 0 there is no window yet, and init replaces that with the
     * one-hour preset.
     */
    long startTimeSeconds = 0;
    long endTimeSeconds = 0;

    TextView startTimeView;

    TextView endTimeView;

    OcSectionView timeSection;

    OcTextView oneHourButton;

    OcTextView twoHourButton;

    OcTextView fourHourButton;

    OcTextView oneDayButton;

    private void clearPresetSelection() {
        oneHourButton.setSelected(false);
        twoHourButton.setSelected(false);
        fourHourButton.setSelected(false);
        oneDayButton.setSelected(false);
    }

    private void updateTimeLabels() {
        // Seconds are scaled to milliseconds for the formatter; the long fields keep the product
        // from overflowing int.
        startTimeView.setText(DateTimeUtils.formatTodayOrDate(this, startTimeSeconds * 1000));
        endTimeView.setText(DateTimeUtils.formatTodayOrDate(this, endTimeSeconds * 1000));
    }

    /**
     * Start is now, truncated to whole seconds, and end is start plus minutes times 60: 240
     * minutes gives 14400 seconds, so four hours later.
     */
    private void applyDuration(int minutes) {
        startTimeSeconds = System.currentTimeMillis() / 1000;
        endTimeSeconds = startTimeSeconds + minutes * 60;
        updateTimeLabels();
        // Presets are cleared here and the caller then marks its own button; the other order would
        // leave no button marked.
        clearPresetSelection();
        startTimeView.setTextColor(ContextCompat.getColor(this, R.color.oc_common_text_selector));
        endTimeView.setTextColor(ContextCompat.getColor(this, R.color.oc_common_text_selector));
    }

    void selectOneHour() {
        applyDuration(60);
        oneHourButton.setSelected(true);
    }

    void selectTwoHours() {
        applyDuration(120);
        twoHourButton.setSelected(true);
    }

    void selectFourHours() {
        applyDuration(240);
        fourHourButton.setSelected(true);
    }

    void selectOneDay() {
        applyDuration(1440);
        oneDayButton.setSelected(true);
    }

    void pickStartTime() {
        int month = -1;
        int dayOfMonth = -1;
        int hour = -1;
        int minutes = -1;
        if (startTimeSeconds > 0) {
            Calendar calendar = Calendar.getInstance();
            // Seconds go back to milliseconds for Calendar; MONTH is zero-based, so +1 gives 1 to
            // 12, and every field stays -1 when no start is set.
            calendar.setTimeInMillis(startTimeSeconds * 1000);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DATE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
        }
        DateTimePickerActivity_.createBuilder(this)
                .setMonthOfYear(month)
                .setDayOfMonth(dayOfMonth)
                .setHourOfDay(hour)
                .setMinutes(minutes)
                .createLauncher(111);
    }

    void pickEndTime() {
        int month = -1;
        int dayOfMonth = -1;
        int hour = -1;
        int minutes = -1;
        if (endTimeSeconds > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTimeSeconds * 1000);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DATE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
        }
        DateTimePickerActivity_.createBuilder(this)
                .setMonthOfYear(month)
                .setDayOfMonth(dayOfMonth)
                .setHourOfDay(hour)
                .setMinutes(minutes)
                .createLauncher(112);
    }

    void onEndTimeSelected(int resultCode, long selectedTime) {
        if (resultCode == RESULT_OK) {
            endTimeView.setText(DateTimeUtils.formatTodayOrDate(this, selectedTime));
            endTimeView.setTextColor(ContextCompat.getColor(this, R.color.oc_now_color));
            // Division truncates the picked milliseconds to whole seconds. Clearing the presets
            // shows that the window no longer matches one, and oc_now_color marks a hand-picked
            // time.
            endTimeSeconds = selectedTime / 1000;
            clearPresetSelection();
        }
    }

    void onStartTimeSelected(int resultCode, long selectedTime) {
        if (resultCode == RESULT_OK) {
            startTimeView.setText(DateTimeUtils.formatTodayOrDate(this, selectedTime));
            startTimeView.setTextColor(ContextCompat.getColor(this, R.color.oc_now_color));
            startTimeSeconds = selectedTime / 1000;
            clearPresetSelection();
        }
    }

    void init() {
        OcActionBar actionBar = findViewById(R.id.oc_action_bar);
        actionBar.setTitle(getString(R.string.oc_label_set_x_as_unavailable, itemName));
        actionBar.showActionRight();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                // Checked in whole minutes: a start of 600 seconds is minute 10, and it passes
                // only while the current minute is 10 or less.
                if ((startTimeSeconds / 60) < (System.currentTimeMillis() / (60 * 1000))) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_start_time_selected);
                    return;
                }

                // The end must fall in a later minute than the start: with the start at 600
                // seconds, an end of 659 is still minute 10 and is rejected, while 660 is
                // accepted.
                if ((endTimeSeconds / 60) <= (startTimeSeconds / 60)) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_end_time_selected);
                    return;
                }

                Intent i = new Intent();
                // Both values go back in epoch seconds, not milliseconds.
                i.putExtra("START_TIME", startTimeSeconds);
                i.putExtra("END_TIME", endTimeSeconds);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // The default applies only while both times are still 0, so times set before init are
        // kept.
        if (startTimeSeconds == 0 && endTimeSeconds == 0) {
            selectOneHour();
        }
        // Shows times that were set before init; after the preset it repeats what applyDuration
        // already did.
        updateTimeLabels();
    }
}
