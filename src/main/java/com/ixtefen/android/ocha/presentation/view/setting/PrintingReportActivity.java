/*
 * Lets the user choose a start and end date-time and prints a report for that range. init attaches
 * a presenter, wires the two time fields to date pickers and defaults the range to today's start
 * through now. Each pick comes back in onDateTimeSet, which stores the time in startMillis or
 * endMillis and re-evaluates whether printing is allowed. Printing first goes through a Bluetooth
 * scan permission request, then hands the range and tracking page to the presenter. The presenter
 * reports back through setInProgress and showError.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.mvp.BasePresenter;
import app.report.TimeUtils;
import app.setting.presenter.PrintingReportPresenter;
import app.ui2.DatePickerFragment;
import app.ui2.TimePickerDialog2;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.Calendar;
import java.util.Date;

import tracking.TrackingPage;

public class PrintingReportActivity extends BaseDialogStyleActivity implements SettingContextView, TimePickerDialog2.OnDateTimeSetListener {

	OcActionBar actionBar;
	OcTextView printButton;
	OcTextView startTimeView;
	OcTextView endTimeView;

	View progressView;
	
	String printerId;
	TrackingPage printingTrack;

	private boolean inProgress = false;

	/**
	 * Epoch milliseconds of the chosen range. Zero counts as unset when deciding whether to enable
	 * the print button.
	 */
	private long startMillis;
	private long endMillis;
	private PrintingReportPresenter presenter;

	/**
	 * Calendar.getInstance uses the device's default time zone, so the picker defaults follow
	 * local time.
	 */
	private Calendar toCalendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		return c;
	}

	@Override
	protected BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public void showError(Throwable throwable) {
		SettingViewUtils.showError(this, throwable);
	}

	private void updatePrintEnabled() {
		// Enabled only when both ends are set and the end is strictly later. For example, start
		// 1000 and end 1000 disables it, while start 1000 and end 2000 enables it.
		if (startMillis > 0 && endMillis > 0 && endMillis > startMillis) {
			printButton.setEnabled(true);
		} else {
			printButton.setEnabled(false);
		}
	}

	@SuppressLint("MissingPermission")
	void onPrintClicked() {
		// A disabled button ignores clicks, so an unset or reversed range never reaches the
		// permission request.
		if (!printButton.isEnabled()) {
			return;
		}
		// doPrint is handed over as the callback to run once the permission step allows it.
		PermissionUtils.requestBluetoothScan(this, this::doPrint, null);
	}

	@Override
	public void onDateTimeSet(String tag, Date dateTime) {
		// Any tag other than start is treated as the end time.
		if ("start".equals(tag)) {
			startTimeView.setTextColor(getResources().getColor(R.color.oc_text_dark));
			startTimeView.setText(DialogHelper2.dateTimeDashFormat.format(dateTime));
			startMillis = dateTime.getTime();
		} else {
			endTimeView.setTextColor(getResources().getColor(R.color.oc_text_dark));
			endTimeView.setText(DialogHelper2.dateTimeDashFormat.format(dateTime));
			endMillis = dateTime.getTime();
		}
		updatePrintEnabled();
	}

	@Override
	public Context getContext() {
		return this;
	}

	void init() {
		// Without a navigation controller the whole setup is skipped: no presenter, no listeners
		// and no default times.
		if (getNavigationController() == null) {
			return;
		}
		presenter = new PrintingReportPresenter(this);
		getNavigationController().attachPrintingReportPresenter(presenter);
		actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
			@Override
			public void onActionClick() {

			}

			@Override
			public void onNavClick() {
				finish();
			}
		});

		startTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerFragment datePickerFragment = new DatePickerFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_ID", "start");
				Calendar c = toCalendar(startMillis);
				// Only hour, minute, month and day are passed as picker defaults, not the year.
				// With startMillis at local midnight, hour and minute are both 0.
				bundle.putInt("PICKER_DEFAULT_HOUR", c.get(Calendar.HOUR_OF_DAY));
				bundle.putInt("PICKER_DEFAULT_MIN", c.get(Calendar.MINUTE));
				bundle.putInt("PICKER_DEFAULT_MONTH", c.get(Calendar.MONTH));
				bundle.putInt("PICKER_DEFAULT_DAY", c.get(Calendar.DAY_OF_MONTH));
				datePickerFragment.setArguments(bundle);
				datePickerFragment.show(getFragmentManager(), "start_picker");
			}
		});

		endTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerFragment datePickerFragment = new DatePickerFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_ID", "end");
				Calendar c = toCalendar(endMillis);
				bundle.putInt("PICKER_DEFAULT_HOUR", c.get(Calendar.HOUR_OF_DAY));
				bundle.putInt("PICKER_DEFAULT_MIN", c.get(Calendar.MINUTE));
				bundle.putInt("PICKER_DEFAULT_MONTH", c.get(Calendar.MONTH));
				bundle.putInt("PICKER_DEFAULT_DAY", c.get(Calendar.DAY_OF_MONTH));
				datePickerFragment.setArguments(bundle);
				datePickerFragment.show(getFragmentManager(), "end_picker");
			}
		});

		// The default range runs from local midnight today to now; at 14:30 it is 00:00 to 14:30.
		// The text views below are filled from these values.
		startMillis = DateTimeUtils.startOfDay(new Date(TimeUtils.now()));
		endMillis = TimeUtils.now();

		endTimeView.setText(DialogHelper2.dateTimeDashFormat.format(new Date(endMillis)));
		startTimeView.setText(DialogHelper2.dateTimeDashFormat.format(new Date(startMillis)));
		printButton.setEnabled(true);
	}

	@Override
	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
		// Shows the spinner while the presenter works and hides it otherwise.
		progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns Void so the method reference matches the callback type PermissionUtils takes. The
	 * null result carries no meaning.
	 */
	private Void doPrint() {
		presenter.print(startMillis, endMillis, printingTrack);
		return null;
	}

}
