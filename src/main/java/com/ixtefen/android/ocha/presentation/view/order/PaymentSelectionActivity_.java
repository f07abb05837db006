/*
 * Reads the payment list and refund flag from the launch intent, binds the action bar and list,
 * and builds the intent that opens the selection screen. onCreate registers this class with its
 * own notifier, reads extras before the base onCreate and then sets the layout. Setting the layout
 * fires onViewChanged, which binds both views and calls init. Results that come back under request
 * code 21044 are passed to finishWithResult.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentSelectionActivity_ extends PaymentSelectionActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> components = new HashMap();

  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    // Extras are read first, so payments and isRefund are set before init can run.
    injectState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout fires onViewChanged, which calls init, so the list is filled during this
    // call.
    this.setContentView(R.layout.ocha_activity_payment_selection);
  }

  /**
   * Every setContentView overload notifies the helper, so replacing the layout binds the views and
   * runs init again.
   */
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * A replaced intent is read again, but the list already shown is not refilled, because init is
   * not called here.
   */
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  private void injectState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.readIntentExtras();
  }

  /**
   * Each field changes only when its key is present. A missing isRefund keeps false, and a missing
   * payments keeps the previous list, which is null on the first read.
   */
  private void readIntentExtras() {
    Bundle extras_ = this.getIntent().getExtras();
    if(extras_ != null) {
      if(extras_.containsKey("payments")) {
        // Reads back the serializable that setPayments stored under the same key.
        this.payments = (ArrayList)extras_.getSerializable("payments");
      }

      if(extras_.containsKey("isRefund")) {
        this.isRefund = extras_.getBoolean("isRefund");
      }
    }

  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static PaymentSelectionActivity_.PaymentSelectionActivityBuilder createBuilder(Context context) {
    return new PaymentSelectionActivity_.PaymentSelectionActivityBuilder(context);
  }

  public static class PaymentSelectionActivityBuilder extends LaunchBuilder<PaymentSelectionActivity_.PaymentSelectionActivityBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public PaymentSelectionActivityBuilder(Context context) {
      super(context, PaymentSelectionActivity_.class);
    }

    public PaymentSelectionActivity_.PaymentSelectionActivityBuilder setPayments(ArrayList<RefundPaymentData> payments) {
      return super.putSerializable("payments", payments);
    }

    /**
     * Stored under isRefund, the key that readIntentExtras reads into the refund flag.
     */
    public PaymentSelectionActivity_.PaymentSelectionActivityBuilder setRefund(boolean isRefund) {
      return super.putBoolean("isRefund", isRefund);
    }

    /**
     * Uses a stored fragment first, then an Activity context with the request code, and otherwise
     * a plain start that returns no result.
     */
    public Launcher createLauncher(int requestCode) {
      if(this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
      } else if(this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.extras);
      } else {
        this.context.startActivity(this.intent, this.extras);
      }

      return new Launcher(this.context);
    }
  }

  public void onViewChanged(HasViews finder) {
    actionBar = (OcActionBar)finder.internalFindViewById(R.id.oc_action_bar);
    recyclerView = (RecyclerView)finder.internalFindViewById(R.id.oc_recyclerview_payment);
    init();
  }

  /**
   * 21044 is the code PaymentSelectionActivity uses to open the refund screen; other codes reach
   * only the base handler.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch(requestCode) {
      case 21044: {
        finishWithResult(resultCode, data);
        break;
      }
    }
  }
}
