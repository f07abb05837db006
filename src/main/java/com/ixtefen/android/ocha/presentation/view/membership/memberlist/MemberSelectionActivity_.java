/*
 * Extends the member selection screen with its Android wiring. onCreate copies the launch extras
 * into selectedMemberId and pointEnabled and then inflates the layout. The resulting view-change
 * notice binds the confirm button to onConfirmClicked and then calls init. Results that come back
 * under request code 16 are unpacked into a MemberAccountInfo and passed to onMemberSelected. The
 * nested IntentBuilder_ writes extras under the same keys that loadExtras_ reads, so launching
 * through intent(context) keeps the two sides in step.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberlist;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.member.model.MemberAccountInfo;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class MemberSelectionActivity_ extends MemberSelectionActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners for this activity alone. onCreate makes it the current notifier while
   * init_ runs, so the registration in init_ lands here. Every setContentView overload fires it
   * once the content is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  /**
   * Must run while onViewChangedNotifier_ is installed as the current notifier, or the
   * registration would go to whichever notifier was current before onCreate.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras_();
  }

  /**
   * Each field is set only when its key is present, so an Intent with no extras, or without one of
   * the keys, leaves the base class's value in place. For example, launching with only
   * pointEnabled(true) sets pointEnabled and leaves selectedMemberId unchanged.
   */
  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mSelectedMemberID")) {
        selectedMemberId = ((Long) extras_.getSerializable("mSelectedMemberID"));
      }
      if (extras_.containsKey("pointEnabled")) {
        pointEnabled = extras_.getBoolean("pointEnabled");
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // internalFindViewById returns null when the current layout has no such id, which is why the
    // listener is attached only inside the null check.
    View confirmButton = hasViews.internalFindViewById(R.id.oc_confirm_btn);
    if (confirmButton != null) {
      confirmButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            MemberSelectionActivity_.this.onConfirmClicked();
          }

      }
      );
    }
    // init runs after the click listener is in place, and it runs again on every later
    // setContentView call because each one fires the notifier.
    init();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 16:
        // A result with no Intent or no extras is replaced by an empty Bundle, so the lookup below
        // returns null instead of throwing. onMemberSelected still gets the result code, but with
        // a null member.
        Bundle extras = ((data == null || data.getExtras() == null)?new Bundle():data.getExtras());
        MemberAccountInfo memberInfo = ((MemberAccountInfo) extras.getSerializable("MEMBER_ACCOUNT_INFO"));
        onMemberSelected(resultCode, memberInfo);
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The fields already hold the extras when the base onCreate runs. The previous notifier is
    // restored right after, so the swap stays local to this call.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating goes through the overridden setContentView, which fires onViewChanged and so binds
    // the button and calls init.
    setContentView(R.layout.oc_activity_member_selection);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads the extras from the new Intent so the fields follow it. Views are not rebound and
    // init is not called again.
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

  public static MemberSelectionActivity_.IntentBuilder_ intent(Context context) {
    return new MemberSelectionActivity_.IntentBuilder_(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<MemberSelectionActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    /**
     * Launches from the most specific owner available: first a support fragment, then a platform
     * fragment, then an Activity context. In the first three paths the started screen's result
     * goes back to that owner. The support-fragment path does not pass lastOptions.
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
            // A Context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, MemberSelectionActivity_.class);
    }

    public MemberSelectionActivity_.IntentBuilder_ selectedMemberId(Long memberID) {
      // The key must match the one loadExtras_ checks. Passing 42L here ends with selectedMemberId
      // equal to 42 in the launched activity.
      return super.extra("mSelectedMemberID", memberID);
    }

    public MemberSelectionActivity_.IntentBuilder_ pointEnabled(boolean pointEnabled) {
      return super.extra("pointEnabled", pointEnabled);
    }

  }

}
