package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bk.c_2;

import com.ochapos.th.R;

/**
 * Subclass that inflates the history layout into itself and binds its views.
 */
public final class DrawerSessionInflatedView extends DrawerSessionView implements bk.a_2, bk.b_2
{

  private boolean inflated = false;

  private final c_2 injector = new c_2();

  public DrawerSessionInflatedView(Context context) {
    super(context);
    inject();
  }

  /**
   * Use this instead of the constructor: it calls onFinishInflate, which inflates the layout and
   * binds the views.
   */
  public static DrawerSessionView build(Context context) {
    final DrawerSessionInflatedView instance_ = new DrawerSessionInflatedView(context);
    instance_.onFinishInflate();
    return (instance_);
  }

  private void inject() {
    final c_2 previousInjector = c_2.c(injector);
    c_2.b(this);
    c_2.c(previousInjector);
  }

  @Override
  public void H3(bk.a_2 finder) {
    this.recyclerView = ((RecyclerView) finder.S0(R.id.oc_recyclerview_drawer_session));
    this.stickyView = finder.S0(R.id.oc_sticky_view_drawer_session);
    this.emptyView = finder.S0(R.id.oc_layout_empty);
    setupRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    // The guard makes inflation happen once even if onFinishInflate is called again.
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.ocha_view_drawer_history, this);
      // The views are bound only after inflation, so H3 can find them and set up the list.
      injector.a(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }

}
