/*
 * Wires up the branch-edit screen and builds intents to launch it. onCreate first reads the
 * "chainShop" extra into shop. It then calls the parent's onCreate with this instance's notifier
 * swapped in, and sets the layout, which triggers onViewChanged. That binds the view fields and
 * then calls initViews, which needs shop already loaded. Address-picker results for request code 1
 * are unpacked from "key_address" and passed to onAddressResult.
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
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class OchaDaldeDorEditActivity_ extends OchaDaldeDorEditActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> extraComponents = new HashMap<Class<?>, Object>();

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before the layout is set, so shop is ready when initViews reads it.
    loadShopExtra();
  }

  private void loadShopExtra() {
    Bundle extras_ = getIntent().getExtras();
    // A missing extra leaves shop unchanged, and initViews then fails reading its profile.
    if (extras_!= null&& extras_.containsKey("chainShop")) {
      shop = ((ChainShop) extras_.getSerializable("chainShop"));
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All five views and the loading spinner are bound before initViews uses them.
    actionBar = (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
    nameRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_name_row);
    addressRow = (OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_branch_address_row);
    managerNameRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_manager_name_edit_row);
    mobileRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_branch_mobile_number_edit_row);
    loadingView3 = hasViews.internalFindViewById(R.id.oc_loading_spinner);
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      // Falls back to an empty Bundle, so a missing result yields a null address that is still
      // passed through.
      onAddressResult(resultCode, (Address) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
          .getSerializable("key_address"));
    }
  }

  public static OchaDaldeDorEditActivity_.IntentBuilder builder(Context context) {
    return new OchaDaldeDorEditActivity_.IntentBuilder(context);
  }

  public void onCreate(Bundle savedInstanceState) {
    // Keeps the earlier notifier and restores it after super.onCreate, so only the registration
    // made in inject goes to injectionHelper.
    OnViewChangedNotifier _injector_= OnViewChangedNotifier.replaceNotifier(injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(_injector_);
    setContentView(R.layout.ocha_chain_store_edit_branch_page);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content change rebinds the views and runs initViews again, which refills the rows from
    // the current shop.
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads the shop when the activity's intent is replaced.
    loadShopExtra();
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

  public static class IntentBuilder extends ActivityIntentBuilder<OchaDaldeDorEditActivity_.IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, OchaDaldeDorEditActivity_.class);
    }

    public OchaDaldeDorEditActivity_.IntentBuilder setShop(ChainShop shop) {
      // The key must match the one read in loadShopExtra.
      return super.extra("chainShop", shop);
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
