/*
 * Binds the member detail screen to Android. The member passed under the member key is copied into
 * the member field before the base onCreate. The inflated layout triggers onViewChanged, which
 * attaches six click handlers and then calls init. Returned results are routed by request code: 18
 * carries an Address with its location nodes, 19 a selected time, and 20 a long read from
 * NEW_MEMBER_POINT. Each is passed, with the result code, to its base-class handler.
 * IntentBuilder_.member writes the key that loadExtras_ reads.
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

import app.member.model.MemberAccountInfo;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class MemberDetailActivity_ extends MemberDetailActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  /**
   * The listener is registered first and the extras are read second; both finish before
   * super.onCreate, so member is set when the base class starts.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras_();
  }

  /**
   * member is assigned only when the key exists. Otherwise it keeps the base class's value.
   */
  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("member")) {
        member = ((MemberAccountInfo) extras_.getSerializable("member"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All six views are looked up first. Any id missing from the current layout yields null and
    // simply gets no listener, while the remaining views are still bound.
    View saveButton = hasViews.internalFindViewById(R.id.oc_btn_action_right);
    View navButton = hasViews.internalFindViewById(R.id.oc_btn_nav);
    View basicInfoTab = hasViews.internalFindViewById(R.id.oc_basic_info);
    View pointHistoryTab = hasViews.internalFindViewById(R.id.oc_point_history);
    View deleteButton = hasViews.internalFindViewById(R.id.oc_delete_member_btn);
    View suspendButton = hasViews.internalFindViewById(R.id.oc_suspend_member_btn);
    if (saveButton != null) {
      saveButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.saveMember();
          }

      }
      );
    }
    if (navButton != null) {
      navButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.onBackClicked();
          }

      }
      );
    }
    if (basicInfoTab != null) {
      basicInfoTab.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.showInfoTab();
          }

      }
      );
    }
    if (pointHistoryTab != null) {
      pointHistoryTab.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.showHistoryTab();
          }

      }
      );
    }
    if (deleteButton != null) {
      deleteButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.confirmDeleteMember();
          }

      }
      );
    }
    if (suspendButton != null) {
      suspendButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberDetailActivity_.this.toggleEnabled();
          }

      }
      );
    }
    // init runs only after every available handler is attached, and it runs again on each later
    // setContentView.
    init();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 18:
        // The same empty-Bundle fallback appears in every case. A result with no data gives a null
        // address and node list, a time of 0, or a value of 0, and each handler is still invoked
        // with the result code.
        Bundle addressExtras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        Address address = ((Address) addressExtras.getSerializable("EXTRA_ADDRESS"));
        ArrayList locationNodes = ((ArrayList) addressExtras.getSerializable("EXTRA_LOCATION_NODES_IN_ADDRESS"));
        onAddressSelected(resultCode, address, locationNodes);
      break;
      case 19:
        Bundle timeExtras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        long selectedTime = timeExtras.getLong("SELECTED_TIME");
        onBirthdaySelected(resultCode, selectedTime);
      break;
      case 20:
        Bundle pointExtras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        long newPoint = pointExtras.getLong("NEW_MEMBER_POINT");
        onExpiryDateSelected(resultCode, newPoint);
      break;
      // Other request codes are ignored here, after super.onActivityResult has already seen them.
      default:
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Must run while this activity's notifier is current, so the registration attaches to it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which fires onViewChanged, binds the handlers,
    // and calls init.
    setContentView(R.layout.ocha_activity_member_detail);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads member from the new Intent when the key is present. The handlers and init are not
    // run again.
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

  public static MemberDetailActivity_.IntentBuilder_ intent(Context context) {
    return new MemberDetailActivity_.IntentBuilder_(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<MemberDetailActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    /**
     * Prefers a support fragment, then a platform fragment, then an Activity context, so the
     * result returns to the most specific caller. The support-fragment path does not forward
     * lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      androidx.fragment.app.Fragment supportFragment = fragmentSupport_;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment fragment = fragment_;
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          Context context = this.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A plain Context cannot receive a result, so the screen is started and requestCode is
            // unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, MemberDetailActivity_.class);
    }

    public MemberDetailActivity_.IntentBuilder_ member(MemberAccountInfo member) {
      // Must match the key checked in loadExtras_, or the launched screen keeps its default
      // member.
      return super.extra("member", member);
    }

  }

}
