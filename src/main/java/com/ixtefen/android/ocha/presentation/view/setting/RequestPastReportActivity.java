/*
 * Lets the user ask for a past daily report by email: they pick a date, see the time window and
 * recipients it covers, and send the request. The date picker is launched with request code 19,
 * and the subclass routes that result into onDatePicked, which stores the time and refreshes the
 * views. settleHour, settleMinute and emails come from intent extras and shape the window shown.
 * sendReport passes the chosen time to the presenter, which reports back through setInProgress and
 * showRequestSent.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.view.View;

import com.ixtefen.android.ocha.commonui.helper.ActionThrottle;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.membership.memberview.YearMonthPickerActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.mvp.BasePresenter;
import app.setting.presenter.SettingItemPresenter;

import java.util.ArrayList;
import java.util.Calendar;

public class RequestPastReportActivity extends BaseActivity implements TaxSettingPresenterView {

    OcActionBar actionBar;

    OcTextView sendButton;

    View loadingView;

    OcTitleContentRowView dateRow;

    OcTextView dateHintView;

    /**
     * Settlement time used to offset the chosen date; both parts default to 0 when no extra is
     * given.
     */
    int settleHour = 0;

    int settleMinute = 0;

    ArrayList<String> emails;

    private SettingItemPresenter presenter;

    private boolean inProgress = false;

    /**
     * Chosen date in milliseconds; 0 means none yet, which keeps the send button disabled.
     */
    private long selectedTime;

    private ActionThrottle clickGuard = new ActionThrottle();

    /**
     * Throttled so rapid taps don't open several pickers. The picker opens on the chosen date, or
     * on today if none is chosen; the month is converted from Calendar's 0–11 range to 1–12.
     */
    void openDatePicker() {
        if (clickGuard.isThrottled()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (selectedTime > 0) {
            calendar.setTimeInMillis(selectedTime);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        YearMonthPickerActivity_
                .intent(this)
                .year(year)
                .month(month)
                .day(day).startForResult(19);
    }

    /**
     * Any other result, such as a cancel, leaves the previous date in place.
     */
    public void onDatePicked(int resultCode, long milliseconds) {
        if (resultCode == Activity.RESULT_OK) {
            selectedTime = milliseconds;
            updateDateViews();
        }
    }

    /**
     * With no navigation controller it returns before creating the presenter or drawing the date
     * views.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }
        presenter = new SettingItemPresenter(this);
        getNavigationController().inject(presenter);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }
        });
        updateDateViews();
    }

    /**
     * The window runs from the settle time on the day before the chosen date to one minute before
     * the settle time on the chosen date. With a settle time of 06:30 and a chosen date at
     * midnight, start is the previous day at 06:30 and end is the chosen day at 06:29.
     */
    private void updateDateViews() {
        if (selectedTime == 0) {
            dateRow.setHint(getString(R.string.oc_label_date));
            dateHintView.setVisibility(View.GONE);
            sendButton.setEnabled(false);
        } else {
            dateRow.setContent(DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat, selectedTime));

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedTime);
            calendar.add(Calendar.HOUR_OF_DAY, settleHour);
            calendar.add(Calendar.MINUTE, settleMinute);
            calendar.add(Calendar.DATE, -1);
            String startDate = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, calendar.getTimeInMillis());

            calendar.setTimeInMillis(selectedTime);
            calendar.add(Calendar.HOUR_OF_DAY, settleHour);
            calendar.add(Calendar.MINUTE, settleMinute - 1);
            String endDate = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, calendar.getTimeInMillis());

            // Recipients are joined with ", " and no trailing separator, so three addresses give
            // "a, b, c"; a null or empty list gives an empty string.
            StringBuilder emailAddreses = new StringBuilder();

            if (emails != null && !emails.isEmpty()) {
                for (int i = 0; i < emails.size() - 1; i++) {
                    emailAddreses.append(emails.get(i)).append(", ");
                }
                emailAddreses.append(emails.get(emails.size() - 1));
            }
            dateHintView.setText(getString(R.string.oc_label_select_date_daily_report_hint, startDate, endDate, emailAddreses.toString()));
            dateHintView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void showRequestSent() {
        DialogHelper2.showToastById(R.string.oc_label_sent_successfully);
        finish();
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Only the spinner reflects progress; the send button keeps whatever state updateDateViews
     * gave it.
     */
    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;

        loadingView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    void sendReport() {
        presenter.requestPastReportEmail(selectedTime);
    }
}
