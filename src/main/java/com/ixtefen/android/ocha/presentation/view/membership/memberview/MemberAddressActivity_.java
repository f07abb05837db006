/*
 * Prepares the member address screen. loadExtras_ copies an Address and a list of location nodes
 * from the launch Intent into the address and selectedNodes fields. The inflated layout triggers
 * onViewChanged, which fills actionBar and the four layout fields and then calls init. A node
 * returned under request code 21 arrives through onActivityResult as a TreeConfigNode and is
 * passed, with its result code, to onNodeSelected.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview;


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


import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class MemberAddressActivity_ extends MemberAddressActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  /**
   * Both steps finish before super.onCreate, so address and selectedNodes are already set when the
   * base class starts.
   */
  private void init_(Bundle savedInstanceState) {
    loadExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * A missing key leaves that field as the base class set it. For example, an Intent carrying only
   * mAddress sets address and keeps selectedNodes unchanged.
   */
  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mAddress")) {
        address = ((Address) extras_.getSerializable("mAddress"));
      }
      if (extras_.containsKey("mLocationNodes")) {
        // The list is read back as a plain ArrayList. The builder's locationNodes method is what
        // writes a list of TreeConfigNode under this key.
        selectedNodes = ((ArrayList) extras_.getSerializable("mLocationNodes"));
      }
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 21:
        // A result with no data or no extras falls back to an empty Bundle, so onNodeSelected
        // receives a null node along with the result code.
        Bundle extras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        TreeConfigNode node = ((TreeConfigNode) extras.getSerializable("SELECTED_LOCATION_NODE"));
        onNodeSelected(resultCode, node);
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Registration inside init_ goes to this activity's own notifier while it is current.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which fires onViewChanged, so the five view
    // fields are filled before init runs.
    setContentView(R.layout.oc_activity_address);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads address and selectedNodes from the new Intent. The views and init are left as they
    // are.
    loadExtras_();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MemberAddressActivity_.IntentBuilder_ intent(Context context) {
    return new MemberAddressActivity_.IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup goes through internalFindViewById, which returns null for an id missing from the
    // current layout. The fields are assigned without a null check, and init runs only after all
    // five are set.
    actionBar = hasViews.internalFindViewById(R.id.actionBar);
    layoutZipCode = hasViews.internalFindViewById(R.id.layoutZipCode);
    layoutAddress = hasViews.internalFindViewById(R.id.layoutAddress);
    layoutNodes = hasViews.internalFindViewById(R.id.layoutNodes);
    layoutProgress = hasViews.internalFindViewById(R.id.layoutProgress);
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<MemberAddressActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    /**
     * Prefers a support fragment, then a platform fragment, then an Activity context, so the
     * result returns to the most specific caller. The support-fragment path does not pass
     * lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      androidx.fragment.app.Fragment supportFragment = this.fragmentSupport_;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment fragment = this.fragment_;
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          Context context = this.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A non-Activity Context cannot get a result back, so requestCode is unused here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, MemberAddressActivity_.class);
    }

    public MemberAddressActivity_.IntentBuilder_ address(Address address) {
      return super.extra("mAddress", address);
    }

    public MemberAddressActivity_.IntentBuilder_ locationNodes(ArrayList<TreeConfigNode> locationNodes) {
      // Writes the key that loadExtras_ reads into selectedNodes.
      return super.extra("mLocationNodes", locationNodes);
    }

  }

}
