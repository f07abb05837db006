/*
 * Search input view that inflates its layout into itself once XML inflation finishes, then binds
 * the input field and clear button and starts listening. The constructor registers the view with
 * its own change notifier. onFinishInflate inflates the layout and fires that notifier, which
 * calls onViewChanged with this view as the finder.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class OcSearchView_ extends SearchInputView implements HasViews, OnViewChangedListener
{
	private boolean injected = false;
	private final OnViewChangedNotifier injector;
	{
		injector = new OnViewChangedNotifier();
	}


	/**
	 * the constructor.
	 */
	public OcSearchView_(final Context context, final AttributeSet attrs)
	{
		super( context, attrs );
		this.injectViews();
		
	}
		
	private void injectViews()
	{
		// Swaps in this view's notifier just long enough to register the listener with it, then
		// restores the previous notifier so other views are unaffected.
		final OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier( this.injector );
		OnViewChangedNotifier.registerOnViewChangedListener( this );
		OnViewChangedNotifier.replaceNotifier( viewInjector );
	}

	/**
	 * bind views.
	 */
	@Override
	public void onViewChanged( final HasViews finder )
	{
		this.inputField = finder.internalFindViewById(R.id.oc_search_input);
		this.clearButton = finder.internalFindViewById(R.id.oc_clear_search);
		// Without a clear button in the layout, no clear handler is set.
		if (this.clearButton!=null) {
			this.clearButton.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("all")
				public void onClick(android.view.View v) {
					OcSearchView_.this.clearText();
				}
			});
		}

		// Runs only after inputField and clearButton have been assigned.
		this.startListening();
	}

	/**
	 * callback when the view finish its inflation.
	 */
	@Override
	public void onFinishInflate()
	{
		// The flag stops the layout from being inflated and bound twice if this runs again.
		if (!this.injected)
		{
			this.injected = true;
			View.inflate(this.getContext(), R.layout.ocha_view_search_layout, this);
			injector.notifyViewChanged( this );
		}
		super.onFinishInflate();
	}

	@Override
	@SuppressWarnings("TypeParameterUnusedInFormals")
	public <T extends View> T internalFindViewById( final int id )
	{
		// The cast is unchecked, so the caller's expected type must match the view that has that
		// id.
		return (T) findViewById( id );
	}
}
