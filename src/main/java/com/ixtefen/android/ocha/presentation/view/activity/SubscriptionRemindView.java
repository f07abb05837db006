/*
 * A SubscriptionAlertView that inflates its own layout and then refreshes its content. The
 * constructor registers the view as an OnViewChangedListener on a private notifier; create builds
 * the view and calls onFinishInflate itself, which inflates the remind layout into the view, fires
 * the notifier and so runs updateContent. The inflated flag stops a second onFinishInflate from
 * inflating again, while the superclass hook still runs each time.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.content.Context;
import android.view.View;

import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionRemindView extends SubscriptionAlertView
    implements HasViews, OnViewChangedListener {
  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private void injectDependencies() {
    // The private notifier is current only while registering, so the listener lands on it and the
    // previous notifier is restored.
    OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(lastInjector);
  }

  public SubscriptionRemindView(Context context, int type, SubscriptionV2Data data,
      ImsDeviceData imsData, FreeTrialData freeTrialData, String msg,
      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
      View.OnClickListener dismissListener) {
    super(context, type, data, imsData, freeTrialData, msg, positiveListener, negativeListener,
        dismissListener);
    injectDependencies();
  }

  public static SubscriptionAlertView create(Context context, int type, SubscriptionV2Data data,
      ImsDeviceData imsData, FreeTrialData freeTrialData, String msg,
      View.OnClickListener positiveListener, View.OnClickListener negativeListener,
      View.OnClickListener dismissListener) {
    SubscriptionRemindView subscriptionRemindView =
        new SubscriptionRemindView(context, type, data, imsData, freeTrialData, msg,
            positiveListener, negativeListener, dismissListener);
    // onFinishInflate is called by hand so the children are inflated and filled before the view is
    // returned.
    subscriptionRemindView.onFinishInflate();
    return subscriptionRemindView;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // Inflated with this view as root so the layout's children attach directly to it; the notify
      // after it triggers updateContent.
      inflate(getContext(), R.layout.ocha_subscription_remind_layout, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    updateContent();
  }
}
