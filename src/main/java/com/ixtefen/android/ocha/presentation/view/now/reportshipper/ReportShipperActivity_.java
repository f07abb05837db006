/*
 * Sets up the shipper-report screen by setting its layout and then running the parent's init()
 * once the views exist. onCreate makes its own notifier current, registers this activity, lets the
 * parent onCreate run, restores the earlier notifier and then sets the layout. Each setContentView
 * overload notifies, and onViewChanged calls init().
 */
package com.ixtefen.android.ocha.presentation.view.now.reportshipper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportShipperActivity_ extends ReportShipperActivity implements HasViews, OnViewChangedListener {

	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
		inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
		// Goes through the override below, which fires onViewChanged and so runs init() against
		// this layout.
		setContentView(R.layout.oc_activity_report_shipper);
    }
	
	@Override
    public void setContentView(int i) {
		super.setContentView(i);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

	@Override
	public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

	private void inject(Bundle savedInstanceState) {
		// The static register call attaches to the current notifier, which onCreate has just set
		// to injector.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	@Override
    public void onViewChanged(HasViews viewfinder) {
		init();
	}

	@Override
    public <T extends View> T internalFindViewById(int id) {
	return findViewById(id);
    }
}
