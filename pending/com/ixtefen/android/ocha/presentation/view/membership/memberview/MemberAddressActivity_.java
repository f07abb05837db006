package com.ixtefen.android.ocha.presentation.view.membership.memberview;

import app.intent.d_2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import address.model.TreeConfigNode;

import address.selection.Address;

import bk.b_2;
import bk.c_2;

import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Final subclass passing an address and its selected location nodes into MemberAddressActivity.
 */
public final class MemberAddressActivity_ extends MemberAddressActivity
  implements bk.a_2, b_2
{

  private final c_2 onViewChangedNotifier_ = new c_2();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    loadExtras_();
    c_2.b(this);
  }

  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mAddress")) {
        address = ((Address) extras_.getSerializable("mAddress"));
      }
      if (extras_.containsKey("mLocationNodes")) {
        // Raw ArrayList cast; elements are expected to be TreeConfigNode, as the builder's
        // locationNodes parameter declares, but nothing checks this on read.
        selectedNodes = ((ArrayList) extras_.getSerializable("mLocationNodes"));
      }
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request 21 is the node picker's result; a cancelled pick gives onNodeSelected a null node
      // with the cancel resultCode.
      case 21:
        Bundle extras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        TreeConfigNode node = ((TreeConfigNode) extras.getSerializable("SELECTED_LOCATION_NODE"));
        onNodeSelected(resultCode, node);
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
    // Extras are read before super.onCreate so the superclass sees address and selectedNodes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousNotifier);
    setContentView(R.layout.ocha_activity_member_address);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading extras replaces address and selectedNodes only for keys present in the new
    // intent.
    loadExtras_();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  public static MemberAddressActivity_.IntentBuilder_ intent(Context context) {
    return new MemberAddressActivity_.IntentBuilder_(context);
  }

  @Override
  public void H3(bk.a_2 hasViews) {
    init();
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ak.a_2<MemberAddressActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    @Override
    public d_2 o(int requestCode) {
      androidx.fragment.app.Fragment supportFragment = this.fragmentSupport_;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        Fragment fragment = this.fragment_;
        if (fragment != null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          Context context = a;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
          } else {
            context.startActivity(b, c);
          }
        }
      }
      return new d_2(a);
    }

    public IntentBuilder_(Context context) {
      super(context, MemberAddressActivity_.class);
    }

    public MemberAddressActivity_.IntentBuilder_ address(Address address) {
      return super.f("mAddress", address);
    }

    public MemberAddressActivity_.IntentBuilder_ locationNodes(ArrayList<TreeConfigNode> locationNodes) {
      // Stored as Serializable, so the receiver gets a copy of the list.
      return super.f("mLocationNodes", locationNodes);
    }

  }

}
