package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;

import app.intent.d_2;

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

import bk.c_2;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass that binds views through the bk interfaces, reads intent extras and wires the save
 * buttons before calling init().
 */
public final class DrawerSessionDetailActivity_
  extends DrawerSessionDetailActivity
  implements bk.a_2, bk.b_2
{

  private final c_2 injector = new c_2();

  private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

  /**
   * The extras must be read before the views are bound, because init() relies on sessionId and
   * showRecordCashDelivery.
   */
  private void init_(final Bundle savedInstanceState) {
    c_2.b(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("cashDrawerSessionId")) {
        // Key must match the one written by IntentBuilder.setCashDrawerSessionId.
        this.sessionId = extras_.getString("cashDrawerSessionId");
      }
      if (extras_.containsKey("showRecordCashDelivery")) {
        this.showRecordCashDelivery = extras_.getBoolean("showRecordCashDelivery");
      }
    }
  }

  @Override
  public void H3(bk.a_2 finder) {
    this.actionBar = ((OcActionBar) finder.S0(R.id.oc_action_bar));
    this.loadingSpinner = finder.S0(R.id.oc_loading_spinner);
    this.scrollView = ((NestedScrollView) finder.S0(R.id.ocha_scroll_drawer_session));
    this.startOfDrawerRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_start_of_drawer));
    this.endOfDrawerRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_end_of_drawer));
    this.startingCashRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_starting_cash));
    this.cashSaleRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_cash_sale));
    this.cashSaleShopRow = ((OcTitleContentQtyRowView) finder.S0(R.id.oc_drawer_session_cash_sale_shop));
    this.cashSaleDeliveryRow = ((OcTitleContentQtyRowView) finder.S0(R.id.oc_drawer_session_cash_sale_delivery));
    this.cashRefundRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_cash_refund));
    this.payInOutRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_pay_in_out));
    this.payInOutList = ((RecyclerView) finder.S0(R.id.oc_recycleview_pay_in_out_items));
    this.tipsRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_tips));
    this.expectedInDrawerRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_expected_in_drawer));
    this.actualInDrawerRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_view_actual_in_drawer));
    this.differenceRow = ((OcTitleContentRowView) finder.S0(R.id.oc_drawer_session_difference));
    this.actualInDrawerEdit = ((OcTitlePriceEditRowView) finder.S0(R.id.oc_drawer_session_actual_in_drawer));
    this.saveButton = ((OcTextView) finder.S0(R.id.oc_btn_save));
    this.saveAndPrintButton = ((OcTextView) finder.S0(R.id.oc_btn_save_and_print));
    {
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
    init();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // This activity's injector stays current while the base onCreate runs, then the previous one
    // is restored.
    final c_2 previousInjector = c_2.c(injector);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousInjector);
    // Setting the layout triggers injector.a(this), which leads to the view binding and init().
    setContentView(R.layout.ocha_activity_drawer_session_detail);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    injector.a(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    // A new intent re-reads the extras into the fields, but init() is not rerun.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.a(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    injector.a(this);
  }

  @Override
  public <T extends View> T S0(final int id) {
    return findViewById(id);
  }

  public static DrawerSessionDetailActivity_.IntentBuilder createIntentBuilder(final Context context) {
    return new DrawerSessionDetailActivity_.IntentBuilder(context);
  }

  public static class IntentBuilder
    extends ak.a_2<DrawerSessionDetailActivity_.IntentBuilder>
  {

    private androidx.fragment.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder(final Context forContext) {
      super(forContext, DrawerSessionDetailActivity_.class);
    }

    public DrawerSessionDetailActivity_.IntentBuilder setCashDrawerSessionId(final String cashDrawerSessionId) {
      return super.g("cashDrawerSessionId", cashDrawerSessionId);
    }

    public DrawerSessionDetailActivity_.IntentBuilder setShowRecordCashDelivery(final boolean showRecordCashDelivery) {
      return super.h("showRecordCashDelivery", showRecordCashDelivery);
    }

    /**
     * Starts the screen from whichever caller is set: support fragment first, then framework
     * fragment, then activity. A plain Context cannot get a result, so the request code is lost.
     */
    @Override
    public d_2 o(final int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          if (a instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
          } else {
            a.startActivity(b, c);
          }
        }
      }
      return (new d_2(a));
    }

  }

}
