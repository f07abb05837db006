/*
 * Subclass of SavedBillView that, on its first onFinishInflate, inflates the saved-bills layout
 * into itself and then fires its own notifier, which calls onViewChanged to bind the RecyclerView
 * and set up the adapter. The constructor registers the view with that notifier, so registration
 * is in place before any notification is sent.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SavedBillView_ extends SavedBillView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards onFinishInflate so the layout is inflated and the views are bound at most once per
   * instance.
   */
  private boolean injected = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public SavedBillView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setUpInjector();
  }

  // Registers this view while its own injector is the current one, then restores the previous one.
  private void setUpInjector() {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_bills);

    // Runs only after recyclerView is assigned, so setupAdapter can use it.
    this.setupAdapter();
  }

  @Override
  public void onFinishInflate() {
    if (!injected) {
      injected = true;
      View.inflate(getContext(), R.layout.ocha_view_saved_bills, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
