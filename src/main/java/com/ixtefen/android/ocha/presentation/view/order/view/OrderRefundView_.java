/*
 * Builds an OrderRefundView row by inflating the refund item layout into itself and then wiring
 * the four text fields from that layout. The constructor registers this object with its own
 * notifier, so the later notifyViewChanged call in onFinishInflate lands in onViewChanged, which
 * looks up the reason, tag, date and amount views. The inflated flag keeps the layout from being
 * added twice when onFinishInflate runs both from the static inflate factory and from the
 * framework.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRefundView_ extends OrderRefundView
    implements HasViews, OnViewChangedListener {

  private boolean inflated = false;

  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public OrderRefundView_(Context context) {
    super(context);

    injectDependencies();
  }

  private void injectDependencies() {
    // Swaps in this instance's notifier just long enough to register, then restores whichever
    // notifier was current, so the registration does not spill into another object's injection.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  // ---- ViewInjectable interface

  @Override
  public void onViewChanged(HasViews finder) {
    // Runs only after inflation, so until then all four fields stay null.
    reasonView = (OcTextView) finder.internalFindViewById(R.id.oc_text_row_reason);
    paymentTypeView = (OcTextView) finder.internalFindViewById(R.id.oc_text_row_tag);
    timeView = (OcTextView) finder.internalFindViewById(R.id.oc_text_row_date);
    amountView = (OcTextView) finder.internalFindViewById(R.id.oc_text_row_amount);
  }

  // ---- View inflation

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // Adds the layout as children of this view, which must happen before the lookups in
      // onViewChanged can find anything.
      View.inflate(getContext(), R.layout.ocha_view_refund_item, this);
      injectionHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  // ---- findViewById

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  // ---- inflate

  public static OrderRefundView inflate(Context context) {
    OrderRefundView_ instance = new OrderRefundView_(context);
    // Called by hand because a view built in code gets no inflation callback; this inflates the
    // layout and fills the fields.
    instance.onFinishInflate();
    return instance;
  }
}
