/*
 * Subclass that binds PrinterTroubleshootingActivity's WebView, action bar and spinner by ID and
 * runs its init once the layout is set. onCreate registers this activity on a private view
 * notifier around the parent onCreate. It then sets oc_activity_webview, which fires the notifier
 * into onViewChanged. The nested IntentBuilder adds no extras and only chooses how to start the
 * screen.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrinterTroubleshootingActivity_ extends PrinterTroubleshootingActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> components = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration must happen while the private notifier is current. Restoring the previous
		// notifier afterwards keeps later registrations elsewhere.
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		injectMembers(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
		// Set after the parent onCreate so init runs on a created activity. The overloads below
		// fire the notifier on every content change, so setting content again would bind and run
		// init again.
		this.setContentView(R.layout.oc_activity_webview);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewInjector.notifyViewChanged(this);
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

	private void injectMembers(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.webView = (WebView) finder.internalFindViewById(R.id.oc_webview);
		this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
		this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
		// init reads all three fields, so they are assigned before the call.
		init();
	}

	public static PrinterTroubleshootingActivity_.IntentBuilder intentBuilder(Context context) {
		return new PrinterTroubleshootingActivity_.IntentBuilder(context);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static class IntentBuilder
			extends LaunchBuilder<PrinterTroubleshootingActivity_.IntentBuilder> {

		private Fragment fragment;

		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, PrinterTroubleshootingActivity_.class);
		}

		@Override
		public Launcher createLauncher(int requestCode) {
			// Order of choice: support fragment, then platform fragment, then an Activity context
			// with a request code so a result can return. Otherwise the screen starts plainly with
			// no result.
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
