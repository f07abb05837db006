/*
 * Builds the drawer history list view in code. build constructs the view, which registers it with
 * its own notifier, and then calls onFinishInflate. That call inflates the history layout into the
 * view and notifies, so onViewChanged binds the list, sticky and empty views and then sets up the
 * list.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerSessionInflatedView extends DrawerSessionView implements HasViews, OnViewChangedListener
{

  /**
   * Keeps the layout from being inflated twice if onFinishInflate runs again after build has
   * called it.
   */
  private boolean inflated = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public DrawerSessionInflatedView(Context context) {
    super(context);
    inject();
  }

  public static DrawerSessionView build(Context context) {
    final DrawerSessionInflatedView instance_ = new DrawerSessionInflatedView(context);
    instance_.onFinishInflate();
    return (instance_);
  }

  private void inject() {
    // The view registers under its own injector, and the previous notifier is then put back.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_drawer_session));
    this.stickyView = finder.internalFindViewById(R.id.oc_sticky_view_drawer_session);
    this.emptyView = finder.internalFindViewById(R.id.oc_layout_empty);
    // Called after all three fields are bound, because setupRecyclerView uses recyclerView.
    setupRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.ocha_view_drawer_history, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

}
