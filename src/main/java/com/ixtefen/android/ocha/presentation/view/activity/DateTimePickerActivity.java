/*
 * Lets the user pick a day within the next maxDay days plus an hour and a minute. It returns the
 * chosen time in milliseconds as the SELECTED_TIME extra with RESULT_OK. init fills the pickers
 * once the views are bound. confirmSelection rebuilds the time from today plus the chosen day
 * offset, and shows a toast instead of returning when the time falls outside minTime or maxTime.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.widget.NumberPicker;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.Calendar;

public class DateTimePickerActivity extends BaseActivity {

  View dateGroupView;
  NumberPicker datePicker;
  NumberPicker hourPicker;
  NumberPicker minutePicker;
  boolean hideDate;
  int monthOfYear;
  int dayOfMonth;
  /**
   * -1 means no hour was requested; init then starts at the current hour and minute.
   */
  int hourOfDay = -1;
  int minutes;
  /**
   * Number of selectable days, today included; 60 gives the indices 0 to 59.
   */
  int maxDay = 60;
  /**
   * A value of 0 turns off the lower bound, and maxTime works the same way for the upper bound.
   */
  long minTime = 0L;
  long maxTime = 0L;
  String[] displayedDates;

  private boolean isTimeInRange(long time) {
    if (minTime > 0 && time < minTime) {
      DialogHelper2.showToast(getString(R.string.oc_msg_select_time_earlier) + " "
          + DialogHelper2.dateTimeDashFormat.format(minTime));
      return false;
    }
    if (maxTime > 0 && time > maxTime) {
      DialogHelper2.showToast(getString(R.string.oc_msg_select_time_later) + " "
          + DialogHelper2.dateTimeDashFormat.format(maxTime));
      return false;
    }
    return true;
  }

  void confirmSelection() {
    Intent intent = new Intent();
    final Calendar calendar = Calendar.getInstance();
    int day = datePicker.getValue();
    int hr = hourPicker.getValue();
    int min = minutePicker.getValue();
    // The date picker value is an offset in days from today, so index 2 on 30 January gives 1
    // February. Hour and minute are set outright and seconds are zeroed, but milliseconds keep
    // their current value.
    calendar.add(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.HOUR_OF_DAY, hr);
    calendar.set(Calendar.MINUTE, min);
    calendar.set(Calendar.SECOND, 0);

    long chosenTime = calendar.getTimeInMillis();
    // An out-of-range time leaves the screen open after the toast, so the user can pick again.
    if (isTimeInRange(chosenTime)) {
      intent.putExtra("SELECTED_TIME", chosenTime);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  void cancel() {
    onBackPressed();
  }

  void init() {
    if (hideDate) {
      dateGroupView.setVisibility(View.GONE);
    }
    displayedDates = new String[maxDay];
    displayedDates[0] = getString(R.string.oc_label_today);

    int initDayIndex = 0;
    final Calendar calendar = Calendar.getInstance();
    for (int i = 1; i < maxDay; i++) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int month = calendar.get(Calendar.MONTH) + 1;
      // monthOfYear is compared 1-based. Matching starts at index 1, so when the requested date is
      // today or matches nothing, today (index 0) is selected. Day 5 of month 3 shows as "05/03".
      if (day == dayOfMonth && month == monthOfYear) {
        initDayIndex = i;
      }
      displayedDates[i] = "" + (day < 10 ? "0" + day : day) + "/" +
          (month < 10 ? "0" + month : month);
    }
    final Calendar now = Calendar.getInstance();
    if (hourOfDay < 0) {
      hourOfDay = now.get(Calendar.HOUR_OF_DAY);
      minutes = now.get(Calendar.MINUTE);
    }

    datePicker.setMinValue(0);
    datePicker.setMaxValue(maxDay - 1);
    datePicker.setDisplayedValues(displayedDates);
    datePicker.setValue(initDayIndex);

    hourPicker = (NumberPicker) findViewById(R.id.oc_hour_picker);
    hourPicker.setMinValue(0);
    hourPicker.setMaxValue(23);
    hourPicker.setValue(hourOfDay);

    minutePicker = (NumberPicker) findViewById(R.id.oc_minute_picker);
    minutePicker.setMinValue(0);
    minutePicker.setMaxValue(59);
    minutePicker.setValue(minutes);
  }
}
