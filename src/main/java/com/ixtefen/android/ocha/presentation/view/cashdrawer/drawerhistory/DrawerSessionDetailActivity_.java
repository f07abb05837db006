/*
 * Adds view binding and launch support to the drawer session detail screen. onCreate installs its
 * own change notifier, reads the intent extras while it runs the parent onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView variant notifies that notifier,
 * which calls onViewChanged to look up every view, attach the two button handlers and finally run
 * init. Because the extras are read before the layout is set, sessionId and showRecordCashDelivery
 * are already in place when init reads them. IntentBuilder writes the same two extra keys that
 * readIntentExtras looks up.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class DrawerSessionDetailActivity_
  extends DrawerSessionDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this activity; it reaches only the listeners registered while it was the
   * installed notifier.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

  /**
   * Runs while injector is the installed notifier, so the registration here ties this activity to
   * injector.
   */
  private void init_(final Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  /**
   * A missing key leaves its field unchanged, so a launch without extras keeps sessionId null and
   * the flag false; a null bundle changes nothing.
   */
  private void readIntentExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("cashDrawerSessionId")) {
        this.sessionId = extras_.getString("cashDrawerSessionId");
      }
      if (extras_.containsKey("showRecordCashDelivery")) {
        this.showRecordCashDelivery = extras_.getBoolean("showRecordCashDelivery");
      }
    }
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.actionBar = ((OcActionBar) finder.internalFindViewById(R.id.oc_action_bar));
    this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
    this.scrollView = ((NestedScrollView) finder.internalFindViewById(R.id.ocha_scroll_drawer_session));
    this.startOfDrawerRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_start_of_drawer));
    this.endOfDrawerRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_end_of_drawer));
    this.startingCashRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_starting_cash));
    this.cashSaleRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale));
    this.cashSaleShopRow = ((OcTitleContentQtyRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale_shop));
    this.cashSaleDeliveryRow = ((OcTitleContentQtyRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale_delivery));
    this.cashRefundRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_refund));
    this.payInOutRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_pay_in_out));
    this.payInOutList = ((RecyclerView) finder.internalFindViewById(R.id.oc_recycleview_pay_in_out_items));
    this.tipsRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_tips));
    this.expectedInDrawerRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_expected_in_drawer));
    this.actualInDrawerRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_view_actual_in_drawer));
    this.differenceRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_difference));
    this.actualInDrawerEdit = ((OcTitlePriceEditRowView) finder.internalFindViewById(R.id.oc_drawer_session_actual_in_drawer));
    this.saveButton = ((OcTextView) finder.internalFindViewById(R.id.oc_btn_save));
    this.saveAndPrintButton = ((OcTextView) finder.internalFindViewById(R.id.oc_btn_save_and_print));
    {
      // The null checks let a layout without either button skip that button's handler.
      View view = this.saveButton;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DrawerSessionDetailActivity_.this.saveOrFinish();
          }
        });
      }
    }
    {
      View view = this.saveAndPrintButton;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DrawerSessionDetailActivity_.this.submitSessionWithPermission();
          }
        });
      }
    }
    // Runs last, after every field is bound, because init uses those fields.
    init();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaces, which is restored afterwards, so only
    // registrations made in between land on injector.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting the layout triggers injector.notifyViewChanged(this), which leads to the view binding and init().
    setContentView(R.layout.ocha_activity_drawer_session_detail);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    // Re-reads the extras from the new intent; this updates only the fields and does not run init
    // again.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(final int id) {
    // Lets the notifier find views through this activity.
    return findViewById(id);
  }

  public static DrawerSessionDetailActivity_.IntentBuilder createIntentBuilder(final Context context) {
    return new DrawerSessionDetailActivity_.IntentBuilder(context);
  }

  public static class IntentBuilder
    extends ActivityIntentBuilder<DrawerSessionDetailActivity_.IntentBuilder>
  {

    private androidx.fragment.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder(final Context forContext) {
      super(forContext, DrawerSessionDetailActivity_.class);
    }

    /**
     * The key must match the one readIntentExtras checks.
     */
    public DrawerSessionDetailActivity_.IntentBuilder setCashDrawerSessionId(final String cashDrawerSessionId) {
      return super.extra("cashDrawerSessionId", cashDrawerSessionId);
    }

    public DrawerSessionDetailActivity_.IntentBuilder setShowRecordCashDelivery(final boolean showRecordCashDelivery) {
      return super.extra("showRecordCashDelivery", showRecordCashDelivery);
    }

    /**
     * Launches from the support fragment if one is set, then from the framework fragment, then
     * from the context. A context that is not an Activity falls back to plain startActivity, which
     * passes no request code, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(final int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return (new PostActivityStarter(context));
    }

  }

}
