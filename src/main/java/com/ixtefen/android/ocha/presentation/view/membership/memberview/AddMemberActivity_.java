/*
 * Wires the add-member screen into the activity lifecycle. onCreate registers the activity for
 * view-change notices and inflates its layout, which leads to a call to init. onActivityResult
 * turns each returned Intent into a call on the base class. Request code 19 yields a selected time
 * as a long, and request code 18 yields an Address together with a list of location nodes. No
 * launch extras are read, so IntentBuilder_ carries only the target class.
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

public final class AddMemberActivity_ extends AddMemberActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Receives this activity's own registration during onCreate. All three setContentView overloads
   * fire it, and that is what leads to init being called.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 19:
        // With no data or no extras, the empty Bundle makes getLong return 0. onBirthdayResult
        // still runs and receives 0, so only resultCode can tell a missing result from a time
        // value of 0.
        Bundle extras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        long selectedTime = extras.getLong("SELECTED_TIME");
        onBirthdayResult(resultCode, selectedTime);
      break;
      case 18:
        // Same fallback as above: missing data gives null for both the address and the node list,
        // while the result code is still passed through.
        Bundle addressExtras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        Address address = ((Address) addressExtras.getSerializable("EXTRA_ADDRESS"));
        ArrayList locationNodes = ((ArrayList) addressExtras.getSerializable("EXTRA_LOCATION_NODES_IN_ADDRESS"));
        onAddressResult(resultCode, address, locationNodes);
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ must run before super.onCreate, while this activity's notifier is current, so the
    // registration attaches to it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier keeps the swap local to this onCreate call.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, so the notifier fires and onViewChanged calls
    // init.
    setContentView(R.layout.ocha_activity_add_member);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    // The notice comes after super.setContentView so that listeners see the newly set views.
    onViewChangedNotifier_.notifyViewChanged(this);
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

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static AddMemberActivity_.IntentBuilder_ intent(Context context) {
    return new AddMemberActivity_.IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // No views or listeners are bound here. init is the only work done when the content view
    // changes, and it repeats on every later setContentView.
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<AddMemberActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    /**
     * Prefers a support fragment, then a platform fragment, then an Activity context; in each of
     * these the result returns to that owner. The support-fragment call omits lastOptions.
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
            // A non-Activity Context has no way to receive a result, so requestCode is ignored and
            // the screen is only started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, AddMemberActivity_.class);
    }

  }

}
