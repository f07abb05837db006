/*
 * Subclass of PrinterConfigTabView that inflates oc_view_printer_tab into itself and binds its
 * Bluetooth widgets by ID. The constructor registers this view with a private notifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to fill the four view fields and then setupList.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrinterConfigTabView_ extends PrinterConfigTabView
        implements HasViews, OnViewChangedListener {

	/**
	 * Guards onFinishInflate so the layout is inflated into this view only on the first call.
	 * Inflating with this view as root would otherwise attach another copy of the children on each
	 * later call.
	 */
	private boolean inflated = false;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public PrinterConfigTabView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		injectDependencies();
	}

	private void injectDependencies() {
		// Registers this view with its own injector, then restores the previous one
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Runs after the layout is inflated, so each ID resolves against this view's own children.
		// setupList runs last so that it sees all four fields assigned.
		deviceList = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_bluetooth);
		bluetoothSwitch = (SwitchCompat) finder.internalFindViewById(R.id.oc_switch_bluetooth);
		printerSection = (LinearLayout) finder.internalFindViewById(R.id.oc_layout_bluetooth_enable);
		printerModeRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_text_printer_mode_bluetooth);
		setupList();
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.oc_view_printer_tab, this);
			// Binding runs after inflate so findView can reach the children; bindViews then calls
			// setupList with all four fields set.
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast to the type the caller expects. A mismatched view type surfaces as a
		// ClassCastException at the caller's assignment.
		return (T) findViewById(id);
	}

}
