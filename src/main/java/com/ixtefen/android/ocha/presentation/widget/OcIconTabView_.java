/*
 * A PaymentTypeView that inflates its own content and binds its icon and label through a private
 * view-change notifier. Each constructor registers the instance with that notifier.
 * onFinishInflate inflates the layout once and fires the notifier, and onViewChanged then looks up
 * the views and calls setupClickListener. create builds an instance in code and calls
 * onFinishInflate itself, since no XML inflation will.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OcIconTabView_ extends PaymentTypeView
		implements HasViews, OnViewChangedListener {

	private boolean injected = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public OcIconTabView_(Context context) {
		super(context);
		injectDependencies();
	}

	public static PaymentTypeView create(Context context) {
		OcIconTabView_ instance = new OcIconTabView_(context);
		instance.onFinishInflate();
		return instance;
	}

	private void injectDependencies() {
		// Registration targets whichever notifier is current, so this instance's own notifier is
		// swapped in briefly and the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		icon = (ImageView) (hasViews.internalFindViewById(R.id.oc_tab_icon));
		label = (OcTextView) (hasViews.internalFindViewById(R.id.oc_tab_text));
		setupClickListener();
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps a repeated call from inflating the layout a second time.
		if (!injected) {
			injected = true;
			inflate(getContext(), R.layout.oc_view_icon_tab, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	public OcIconTabView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		injectDependencies();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}
}
