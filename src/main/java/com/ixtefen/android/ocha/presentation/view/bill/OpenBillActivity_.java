/*
 * Subclass that connects OpenBillActivity to its layout and launch intent. It reads the page mode,
 * customer number and note from the extras, finds the views by id once the content view is set,
 * then calls init. Because onCreate loads the extras before setting the content view, those fields
 * are already filled when init runs. onActivityResult sends the three request codes the parent
 * class launches with to onCustomerResult, onEditTableResult and onAddOrderResult. IntentBuilder
 * writes the same extra keys that loadExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenBillActivity_ extends OpenBillActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Collects the onViewChanged listeners. onCreate makes it the current notifier while
   * super.onCreate runs, and each setContentView overload fires it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

  private void initInjector(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  /**
   * A field is only overwritten when its key is present, so a missing key keeps the earlier or
   * default value: a null pageMode, customerNo 0 and a null note.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("mBillsPageMode")) {
        pageMode = (BillsPageMode) extras_.getSerializable("mBillsPageMode");
      }
      if (extras_.containsKey("customerNo")) {
        customerNo = extras_.getInt("customerNo");
      }
      if (extras_.containsKey("note")) {
        note = extras_.getString("note");
      }
    }
  }

  /**
   * Runs after every setContentView call, finding the views again and calling init again each
   * time.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
    tableList = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_table);
    detailList = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_table_detail);
    durationTitle = (View) finder.internalFindViewById(R.id.oc_title_duration);
    outdatedBillHint = (OcTextView) finder.internalFindViewById(R.id.oc_tv_outdated_bill_hint);
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request codes must match those passed to createLauncher in OpenBillActivity: 1025 for
    // the customer page, 4129 for the bill editors and 4130 for add order. Any other code is
    // ignored.
    switch (requestCode) {
      case 1025: {
        {
          Bundle bundle = null;
          // With no result data, an empty Bundle is used, so the handler sees a null dine type,
          // null strings and 0 for the numbers. It only acts on RESULT_OK.
          if (data == null || data.getExtras() == null) {
            bundle = new Bundle();
          } else {
            bundle = data.getExtras();
          }
          DineType dineType = (DineType) bundle.getSerializable("EXTRA_DINE_TYPE");
          int tableNumber = bundle.getInt("EXTRA_TABLE_NUMBER");
          String takeAwayName = bundle.getString("EXTRA_TAKEAWAY_NAME");
          int customerCount = bundle.getInt("EXTRA_CUSTOMER_COUNT");
          String takeAwayNote = bundle.getString("EXTRA_TAKEAWAY_NOTE");
          onCustomerResult(resultCode, dineType, tableNumber, takeAwayName, customerCount,
              takeAwayNote);
        }
        break;
      }
      case 4129: {
        {
          onEditTableResult(resultCode);
        }
        break;
      }
      case 4130: {
        {
          Bundle bundle = null;
          if (data == null || data.getExtras() == null) {
            bundle = new Bundle();
          } else {
            bundle = data.getExtras();
          }
          String cartId = bundle.getString("CART_ID");
          onAddOrderResult(resultCode, cartId);
        }
        break;
      }
      default:
    }
  }

  /**
   * Order: register this activity with its own notifier and load the extras, run the base
   * onCreate, restore the previous notifier, then set the layout. Setting the layout triggers
   * onViewChanged and init.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(R.layout.ocha_activity_open_bill);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  /**
   * A new intent refreshes the extras, but init does not run again, so the action bar keeps the
   * mode it was set up with.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  public static IntentBuilder createIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return (T) findViewById(viewId);
  }

  /**
   * Puts the extras that loadExtras reads, so the key strings on both sides must stay the same.
   */
  public static class IntentBuilder extends LaunchBuilder<IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, com.ixtefen.android.ocha.presentation.view.bill.OpenBillActivity_.class);
    }

    /**
     * Starts for a result from the support fragment if one is set, otherwise from the framework
     * fragment, otherwise from the context when it is an Activity. Any other context starts the
     * screen without a result, so requestCode is not used.
     */
    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
      } else {
        context.startActivity(intent, extras);
      }
      return new Launcher(context);
    }

    public IntentBuilder setCustomerNo(int customerNo) {
      return super.putInt("customerNo", customerNo);
    }

    public IntentBuilder setMode(BillsPageMode mode) {
      return super.putSerializable("mBillsPageMode", mode);
    }

    public IntentBuilder setNote(String note) {
      return super.putString("note", note);
    }
  }
}
