package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ochapos.th.R;

import bk.a_2;
import bk.b_2;
import bk.c_2;

/**
 * Injection happens in two steps: the constructor prepares it, and onFinishInflate inflates the
 * layout and binds the views through H3.
 */
public final class OcSearchView_ extends SearchInputView implements a_2, b_2
{
	private boolean injected = false;
	private final c_2 injector;
	{
		injector = new c_2();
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
		// Makes this injector current for the registration of this view, then restores the
		// previous one.
		final c_2 viewInjector = c_2.c( this.injector );
		c_2.b( this );
		c_2.c( viewInjector );
	}

	/**
	 * bind views.
	 */
	@Override
	public void H3( final a_2 finder )
	{
		this.inputField = finder.S0(R.id.oc_search_input);
		this.clearButton = finder.S0(R.id.oc_clear_search);
		if (this.clearButton!=null) {
			this.clearButton.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("all")
				public void onClick(android.view.View v) {
					OcSearchView_.this.clearText();
				}
			});
		}

		// Listening starts only after the input field and clear button have been bound.
		this.startListening();
	}

	/**
	 * callback when the view finish its inflation.
	 */
	@Override
	public void onFinishInflate()
	{
		// The flag stops the layout from being inflated twice if onFinishInflate is called more
		// than once.
		if (!this.injected)
		{
			this.injected = true;
			View.inflate(this.getContext(), R.layout.ocha_view_search_layout, this);
			injector.a( this );
		}
		super.onFinishInflate();
	}

	@Override
	@SuppressWarnings("TypeParameterUnusedInFormals")
	public <T extends View> T S0( final int id )
	{
		return (T) findViewById( id );
	}
}
