package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;

/**
 * Subclass that inflates the printer tab layout into itself and binds its child views through a
 * private ViewInjector.
 */
public final class PrinterConfigTabView_ extends PrinterConfigTabView
        implements ViewFinder, ViewInjectable {

	private boolean inflated = false;
	private final ViewInjector viewInjector = new ViewInjector();

	public PrinterConfigTabView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		injectDependencies();
	}

	private void injectDependencies() {
		// Registers this view with its own injector, then restores the previous one
		ViewInjector previousViewInjector = ViewInjector.swap(viewInjector);
		ViewInjector.inject(this);
		ViewInjector.swap(previousViewInjector);
	}

	@Override
	public void bindViews(ViewFinder finder) {
		deviceList = (RecyclerView) finder.findView(R.id.oc_recyclerview_bluetooth);
		bluetoothSwitch = (SwitchCompat) finder.findView(R.id.oc_switch_bluetooth);
		printerSection = (LinearLayout) finder.findView(R.id.oc_layout_bluetooth_enable);
		printerModeRow = (OcTitleContentRowView) finder.findView(R.id.oc_text_printer_mode_bluetooth);
		afterViews();
	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation happen once even if onFinishInflate runs again, so the layout
		// is never added twice.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.oc_view_printer_tab, this);
			// Binding runs after inflate so findView can reach the children; bindViews then calls
			// afterViews with all four fields set.
			viewInjector.bind(this);
		}
		super.onFinishInflate();
	}

	@Override
	public <T extends View> T findView(int id) {
		// Unchecked cast: a wrong id type fails at the assignment in bindViews, not here.
		return (T) findViewById(id);
	}

}
