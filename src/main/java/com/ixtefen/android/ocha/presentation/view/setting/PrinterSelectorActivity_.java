/*
 * Activity subclass that binds PrinterSelectorActivity's views, reads the preselected printer ID
 * from the launching intent and offers an intent builder to start the screen. onCreate registers
 * this activity on its own view notifier and loads extras before the parent onCreate.
 * setContentView then inflates the layout and fires the notifier, which binds the list and action
 * bar and calls init. Because extras are read first, the initial row binding already highlights
 * the passed printer. IntentBuilder writes the same PRINTER_ID key that the screen returns as its
 * result.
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
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrinterSelectorActivity_ extends PrinterSelectorActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> components = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The private notifier is current only around registration and the parent onCreate. The
		// previous one is restored afterwards, so later registrations do not land here.
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		injectThenLoadExtras(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
		// Runs last so init works on a created activity. Each setContentView overload fires the
		// notifier after the content is set.
		this.setContentView(R.layout.ocha_activity_printer_selector);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new intent reloads the extras, overwriting selectedPrinterId only when that intent
		// carries PRINTER_ID.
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
		// With no extras or no PRINTER_ID key, selectedPrinterId keeps its current value, which is
		// null on the first load.
		if (extras != null) {
			if (extras.containsKey("PRINTER_ID")) {
				this.selectedPrinterId = extras.getString("PRINTER_ID");
			}
		}
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recycler_view_printer);
		this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
		// init uses both views found here, so they are assigned before the call.
		init();
	}

	public static PrinterSelectorActivity_.IntentBuilder intentBuilder(Context context) {
		return new PrinterSelectorActivity_.IntentBuilder(context);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static class IntentBuilder
			extends LaunchBuilder<PrinterSelectorActivity_.IntentBuilder> {

		private Fragment fragment;

		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, PrinterSelectorActivity_.class);
		}

		public PrinterSelectorActivity_.IntentBuilder printerId(String printerId) {
			return super.putString("PRINTER_ID", printerId);
		}

		@Override
		public Launcher createLauncher(int requestCode) {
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
