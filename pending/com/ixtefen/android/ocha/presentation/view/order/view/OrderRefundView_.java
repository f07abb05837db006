package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.view.View;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

public final class OrderRefundView_ extends OrderRefundView
    implements ViewFinder, ViewInjectable {

  private boolean inflated = false;

  private final ViewInjector injectionHelper = new ViewInjector();

  public OrderRefundView_(Context context) {
    super(context);

    injectDependencies();
  }

  private void injectDependencies() {
    // The injector made current while registering is this view's own helper; the previous one is
    // put back so other injections are not affected.
    ViewInjector previousInjector = ViewInjector.replaceCurrent(injectionHelper);
    ViewInjector.register(this);
    ViewInjector.replaceCurrent(previousInjector);
  }

  // ---- ViewInjectable interface

  @Override
  public void onViewsReady(ViewFinder finder) {
    reasonView = (OcTextView) finder.lookUpView(R.id.oc_text_row_reason);
    paymentTypeView = (OcTextView) finder.lookUpView(R.id.oc_text_row_tag);
    timeView = (OcTextView) finder.lookUpView(R.id.oc_text_row_date);
    amountView = (OcTextView) finder.lookUpView(R.id.oc_text_row_amount);
  }

  // ---- View inflation

  @Override
  public void onFinishInflate() {
    // Guards against inflating the layout twice, since inflate() calls this directly and the
    // framework may call it again.
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.ocha_view_refund_item, this);
      // Views are looked up only after the layout is attached, so onViewsReady sees the inflated
      // children.
      injectionHelper.notifyViewsReady(this);
    }
    super.onFinishInflate();
  }

  // ---- findViewById

  @Override
  public <T extends View> T lookUpView(int id) {
    return findViewById(id);
  }

  // ---- inflate

  public static OrderRefundView inflate(Context context) {
    // The constructor does not inflate; onFinishInflate is called here to load the layout and bind
    // the row views.
    OrderRefundView_ instance = new OrderRefundView_(context);
    instance.onFinishInflate();
    return instance;
  }
}
