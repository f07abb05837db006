/*
 * Edits whether one cart item is unavailable, and from when to when, then returns that choice to
 * the screen that launched it. Each time row opens the date-time picker with request code 111 or
 * 112. The picked epoch milliseconds come back through onStartTimeSelected or onEndTimeSelected,
 * which a subclass calls from onActivityResult. init must run after the views and the
 * itemAvailability and cartItem fields are set, because it seeds both times and wires the action
 * button that validates and finishes.
 */
package com.ixtefen.android.ocha.presentation.view.now.itemstatus;

import android.content.Intent;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.ItemAvailability;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.view.activity.DateTimePickerActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.Calendar;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class ItemStatusActivity extends BasePresenterActivity<BasePresenter> implements BaseView {
    TextView startTimeView;

    TextView endTimeView;

    OcTitleSwitchRowView unavailableSwitch;

    /**
     * Holds times in epoch seconds, which init multiplies by 1000; when it is null the labels and
     * switch keep their layout state and both times stay 0.
     */
    ItemAvailability itemAvailability;

    CartItem cartItem;

    /**
     * Epoch milliseconds; 0 means no time yet, so the picker opens with nothing preset.
     */
    private long startTimeMillis;
    private long endTimeMillis;

    /**
     * Every field is -1 when no start is set; otherwise Calendar.MONTH is zero-based, so +1 turns
     * March (2) into 3 for the picker, and request code 111 marks this as the start pick.
     */
    void pickStartTime() {
        int month = -1;
        int dayOfMonth = -1;
        int hour = -1;
        int minutes = -1;
        if (startTimeMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTimeMillis);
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
        if (endTimeMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTimeMillis);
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

    /**
     * A cancelled pick leaves both the label and endTimeMillis unchanged.
     */
    void onEndTimeSelected(int resultCode, long selectedTime) {
        if (resultCode == RESULT_OK) {
            endTimeView.setText(DateTimeUtils.formatTodayOrDate(this, selectedTime));
            endTimeMillis = selectedTime;
        }
    }

    void onStartTimeSelected(int resultCode, long selectedTime) {
        if (resultCode == RESULT_OK) {
            startTimeView.setText(DateTimeUtils.formatTodayOrDate(this, selectedTime));
            startTimeMillis = selectedTime;
        }
    }

    void init() {
        OcActionBar actionBar = (OcActionBar) findViewById(R.id.oc_action_bar);

        if (itemAvailability != null) {
            startTimeView.setText(DateTimeUtils.formatTodayOrDate(this, itemAvailability.startTime * 1000L));
            endTimeView.setText(DateTimeUtils.formatTodayOrDate(this, itemAvailability.endTime * 1000L));
            unavailableSwitch.setChecked(!itemAvailability.available);
            startTimeMillis = itemAvailability.startTime * 1000L;
            endTimeMillis = itemAvailability.endTime * 1000L;
        }
        // cartItem is dereferenced without a check, so it must be set before init runs.
        actionBar.setTitle(cartItem.itemName + " " + MoneyFormatter.formatMoneyWithSymbol(cartItem.cartItemPrice.price));
        actionBar.showActionRight();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                // Times are validated only when the item is marked unavailable; otherwise they are
                // returned as they stand.
                if (unavailableSwitch.isChecked()) {
                    // Compares whole minutes, so with now at 10:05:50 a start of 10:05:10 is in
                    // the same minute and is accepted, while 10:04:59 is rejected.
                    if ((startTimeMillis / (60 * 1000L)) < (System.currentTimeMillis() / (60 * 1000L))) {
                        DialogHelper2.showToastById(R.string.oc_msg_invalid_start_time);
                        return;
                    }

                    // The end must be strictly later than the start, compared to the millisecond.
                    if (endTimeMillis <= startTimeMillis) {
                        DialogHelper2.showToastById(R.string.oc_msg_invalid_end_time);
                        return;
                    }
                }

                // Both times go back in epoch milliseconds, under the START_TIME and END_TIME
                // keys.
                Intent i = new Intent();
                i.putExtra("ITEM_UNAVAILABLE", unavailableSwitch.isChecked());
                i.putExtra("START_TIME", startTimeMillis);
                i.putExtra("END_TIME", endTimeMillis);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }
}
