/*
 * Subclass that binds PrintingReportActivity's views, reads its printer ID and tracking page from
 * the launching intent, and offers an intent builder. onCreate loads the extras and registers on a
 * private notifier before the parent onCreate, then sets the layout. That fires onViewChanged,
 * which binds five views, hooks the print button to onPrintClicked and runs init. Extras are read
 * before init, so the tracking page is already set when printing starts.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import tracking.TrackingPage;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrintingReportActivity_ extends PrintingReportActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> components = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The private notifier is current only during registration and the parent onCreate, then
		// the previous one comes back.
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		injectThenLoadExtras(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
		// Setting the layout is what triggers binding and init, so the activity is fully created
		// before init runs.
		this.setContentView(R.layout.ocha_activity_report_printing);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A replacement intent re-reads both extras. Keys absent from it keep their earlier
		// values.
		loadIntentExtras();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewInjector.notifyViewChanged(this);
	}

	private void injectThenLoadExtras(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadIntentExtras();
	}

	private void loadIntentExtras() {
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Each key is checked on its own, so an intent may carry either, both or neither. A
			// missing key leaves its field unchanged, which is null at first.
			if (extras.containsKey("printerId")) {
				this.printerId = extras.getString("printerId");
			}
			if (extras.containsKey("printingTrackPage")) {
				// The value stored under this key must be a TrackingPage, or the cast throws.
				this.printingTrack = (TrackingPage) extras.getSerializable("printingTrackPage");
			}
		}
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
		this.printButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_print);
		this.startTimeView = (OcTextView) finder.internalFindViewById(R.id.oc_print_start);
		this.endTimeView = (OcTextView) finder.internalFindViewById(R.id.oc_label_end_time);
		this.progressView = finder.internalFindViewById(R.id.oc_loading_spinner);
		// The click listener is attached only when the button was found; init is called either
		// way.
		if (printButton != null) {
			printButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onPrintClicked();
				}
			});
		}
		init();
	}

	public static PrintingReportActivity_.IntentBuilder intentBuilder(Context context) {
		return new PrintingReportActivity_.IntentBuilder(context);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static class IntentBuilder
			extends LaunchBuilder<PrintingReportActivity_.IntentBuilder> {

		private Fragment fragment;

		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, PrintingReportActivity_.class);
		}

		public PrintingReportActivity_.IntentBuilder printingTrack(TrackingPage printingTrack) {
			// Stored under printingTrackPage, the same key loadIntentExtras reads back.
			return super.putSerializable("printingTrackPage", printingTrack);
		}

		@Override
		public Launcher createLauncher(int requestCode) {
			// Same start order as the other builders: support fragment, platform fragment,
			// Activity context for a result, otherwise a plain start with no result.
			if (this.supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (this.fragment != null) {
				fragment.startActivityForResult(intent, requestCode, extras);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
			} else {
				context.startActivity(intent, extras);
			}

			return new Launcher(context);
		}

	}

}
