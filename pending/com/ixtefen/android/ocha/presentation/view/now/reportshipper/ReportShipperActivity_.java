package com.ixtefen.android.ocha.presentation.view.now.reportshipper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.view.ViewFinder;
import app.view.ViewInjectable;
import app.view.ViewInjector;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass that sets the layout and calls init() once the views are ready.
 */
public final class ReportShipperActivity_ extends ReportShipperActivity implements ViewFinder, ViewInjectable {

	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
	private final ViewInjector injector = new ViewInjector();

	/**
	 * The injector is current only while super.onCreate runs; the layout is set after the previous
	 * one is restored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ViewInjector previous = ViewInjector.replaceCurrent(injector);
		inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		ViewInjector.replaceCurrent(previous);
		setContentView(R.layout.oc_activity_report_shipper);
    }
	
	/**
	 * Every setContentView overload notifies the injector, so bindViews and init() run again each
	 * time the layout changes.
	 */
	@Override
    public void setContentView(int i) {
		super.setContentView(i);
		injector.notifyViewsChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        injector.notifyViewsChanged(this);
    }

	@Override
	public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewsChanged(this);
    }

	/**
	 * This screen reads no extras, so it only registers the view listener.
	 */
	private void inject(Bundle savedInstanceState) {
		ViewInjector.registerListener(this);
	}
	
	@Override
    public void bindViews(ViewFinder viewfinder) {
		init();
	}

	@Override
    public <T extends View> T findView(int id) {
	return findViewById(id);
    }
}
