/*
 * A view subclass that inflates the order card layout into itself and binds its child views into
 * the parent's fields. The constructor registers the view with its own notifier. onFinishInflate
 * inflates the layout once and fires that notifier, which runs onViewChanged to look up every
 * child, point countdownText at the same view as orderTime, and call resetViews. newInstance is
 * the entry point for cards created in code, since it calls onFinishInflate itself.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;


import com.ixtefen.android.ocha.commonui.widget.CircleProgressBar;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NowBillItem_ extends NowBillItem implements HasViews, OnViewChangedListener {
  /**
   * A second onFinishInflate call skips inflation and notification, so the children are never
   * added twice.
   */
  private boolean viewInflated = false;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public NowBillItem_(Context context) {
    super(context);
  initInjector();
  }

  public static NowBillItem newInstance(Context context) {
          NowBillItem_ view = new NowBillItem_(context);
        // Views built with new are not inflated from XML, so the framework does not call
        // onFinishInflate; calling it here triggers inflation and binding.
        view.onFinishInflate();
    return view;
  }

  private void initInjector() {
    // registerOnViewChangedListener attaches to the current notifier, so this view's own notifier
    // is swapped in for the call and the previous one is restored.
    OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(lastInjector);
  }

    @Override
  public void onViewChanged(HasViews finder) {
    statusIcon= (ImageView) finder.internalFindViewById(R.id.now_bill_status_icon);
    statusText= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_status);
    nameText= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_name);
    orderTime= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_time);
    timeLeftLabel= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_time_left);
    timeLeftValue= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_time_left_value);
    timeLeftExtra= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_time_left_extra);
    deliveryValue= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_delivery_value);
    deliveryExtra= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_delivery_extra);
    deliveryLabel= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_delivery);
    dishesValue= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_dishes_value);
    distanceValue= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_distance_value);
    priceText= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_price);
    riderText= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_item_rider);
    timeProgress= (CircleProgressBar) finder.internalFindViewById(R.id.oc_now_bill_item_time_progress);
    vatLabel= finder.internalFindViewById(R.id.oc_now_order_item_require_vat);
    airpayIcon= (ImageView) finder.internalFindViewById(R.id.oc_now_order_item_is_airpay);
    changedContainer= finder.internalFindViewById(R.id.oc_now_order_changed);
    changedText= (OcTextView) finder.internalFindViewById(R.id.oc_now_order_changed_text);
    // The seconds countdown is written into the order-time view, because the two fields share one
    // view.
    countdownText = orderTime;
    resetViews();  }


    @Override
  public void onFinishInflate() {
    if (!viewInflated) {
      viewInflated = true;
                  View.inflate(getContext(), R.layout.oc_view_now_order_item, this);
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

}
