/*
 * Wires up the create-branch screen and builds intents to launch it. onCreate first reads the
 * "mShopNameList" extra into shopNames. It then calls the parent's onCreate with this instance's
 * notifier swapped in, so this object registers as a view listener. Finally it sets the layout,
 * which triggers onViewChanged. That binds every view field and only then calls initViews, so the
 * spinner and listeners find their data ready. Address-picker results for request code 1 are read
 * from the "key_address" extra and passed to onAddressResult.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import address.selection.Address;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSpinnerRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import shop2.ShopInfo;

public final class OchaDaldeDorCreateActivity_ extends OchaDaldeDorCreateActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> extraComponents = new HashMap<Class<?>, Object>();

  private void inject(Bundle savedInstanceState) {
    // Registers on whichever notifier onCreate has just made current, which is injectionHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadShopNamesExtra();
  }

  private void loadShopNamesExtra() {
    Bundle extras_ = getIntent().getExtras();
    // A missing extra leaves shopNames unchanged rather than clearing it.
    if (extras_!= null&& extras_.containsKey("mShopNameList")) {
      shopNames = ((ArrayList<ShopInfo>) extras_.getSerializable("mShopNameList"));
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every field initViews uses is bound before it runs; an id missing from the layout would
    // leave that field null.
    actionBar = (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
    branchNameRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_name_edit_row);
    addressRow = (OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_branch_address_row);
    managerNameRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_manager_name_edit_row);
    mobileRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_mobile_no_edit_row);
    shopChooser = (OcTitleSpinnerRowView) hasViews.internalFindViewById(R.id.oc_from_chooser);
    loadingView2 = hasViews.internalFindViewById(R.id.oc_loading_spinner);
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      // Falls back to an empty Bundle, so getSerializable yields null and onAddressResult ignores
      // it.
      onAddressResult(resultCode, (Address) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
          .getSerializable("key_address"));
    }
  }

  public static OchaDaldeDorCreateActivity_.IntentBuilder builder(Context context) {
    return new OchaDaldeDorCreateActivity_.IntentBuilder(context);
  }

  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved and put back after super.onCreate, so only registrations made
    // during inject go to injectionHelper.
    OnViewChangedNotifier _injector_= OnViewChangedNotifier.replaceNotifier(injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(_injector_);
    // Called last so onViewChanged runs after shopNames and the parent's setup are in place.
    setContentView(R.layout.ocha_chain_store_create_branch_page);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change rebinds the views and runs initViews again, creating a fresh presenter.
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads the shop list when the activity's intent is replaced.
    loadShopNamesExtra();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; the caller's target type must match the view in the layout.
    return ((T) findViewById(id));
  }

  public static class IntentBuilder extends ActivityIntentBuilder<OchaDaldeDorCreateActivity_.IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, OchaDaldeDorCreateActivity_.class);
    }

    public OchaDaldeDorCreateActivity_.IntentBuilder setShopNames(ArrayList<ShopInfo> shopNames) {
      // The key must match the one read in loadShopNamesExtra.
      return super.extra("mShopNameList", shopNames);
    }

    @Override
    public PostActivityStarter startForResult(int code) {
      // Starts from a support fragment if one is set, then a framework fragment, then an Activity
      // context. A plain Context starts the activity with no result returned.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, code);
      } else if (fragment!= null) {
        fragment.startActivityForResult(intent, code, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, code, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
