package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ViewFinder;
import bindings.ViewInjectable;
import bindings.ViewInjector;

import com.ochapos.th.R;

public final class SavedBillView_ extends SavedBillView
    implements ViewFinder, ViewInjectable {

  private boolean injected = false;
  private final ViewInjector injector = new ViewInjector();

  public SavedBillView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setUpInjector();
  }

  // Registers this view while its own injector is the current one, then restores the previous one.
  private void setUpInjector() {
    ViewInjector previous = ViewInjector.swapCurrent(this.injector);
    ViewInjector.register(this);
    ViewInjector.swapCurrent(previous);
  }

  @Override
  public void bindViews(ViewFinder finder) {
    this.recyclerView = (RecyclerView) finder.findView(R.id.oc_recyclerview_bills);

    this.setupAdapter();
  }

  @Override
  public void onFinishInflate() {
    // The flag makes the layout inflate and views bind only on the first call; a second call would
    // add the layout's children again.
    if (!injected) {
      injected = true;
      View.inflate(getContext(), R.layout.ocha_view_saved_bills, this);
      // Binding runs after inflation so the finder can resolve the bills list, and setupAdapter
      // runs only once that list is assigned.
      this.injector.notifyViews(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int id) {
    // The cast is unchecked; a wrong target type fails at the caller's assignment, not here.
    return (T) findViewById(id);
  }
}
