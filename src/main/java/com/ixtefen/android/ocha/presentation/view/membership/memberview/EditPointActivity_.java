/*
 * Adds the Android wiring for the point editing screen. Before the base onCreate runs, the
 * MemberAccountInfo passed under the member key is handed to setPointPresenter. The layout is then
 * inflated, and the view-change notice calls init. setIntent repeats the extras step for a new
 * Intent. IntentBuilder_.member writes the same key, so intent(context).member(info) is how the
 * member reaches the screen.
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


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.member.model.MemberAccountInfo;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EditPointActivity_ extends EditPointActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  /**
   * Here extras are read before the listener is registered. Both steps finish before
   * super.onCreate, so their relative order does not change what the base class sees.
   */
  private void init_(Bundle savedInstanceState) {
    loadExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * setPointPresenter is called only when the member key exists. An Intent without it never
   * triggers the call, and whatever the base class holds stays as it is.
   */
  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("member")) {
        setPointPresenter((MemberAccountInfo) extras_.getSerializable("member"));
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs while this activity's notifier is current, so the registration in init_ attaches to it
    // rather than to the previous one.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which fires onViewChanged and so calls init.
    setContentView(R.layout.ocha_activity_edit_point);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Calls setPointPresenter again when the new Intent carries a member. The views and init are
    // left as they are.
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

  public static EditPointActivity_.IntentBuilder_ intent(Context context) {
    return new EditPointActivity_.IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The only work on a content change is init, and it runs again for each later setContentView.
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<EditPointActivity_.IntentBuilder_>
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
            // Without an Activity there is nothing to deliver a result to, so the screen starts
            // and requestCode is unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, EditPointActivity_.class);
    }

    public EditPointActivity_.IntentBuilder_ member(MemberAccountInfo member) {
      // Must use the same key that loadExtras_ checks, or setPointPresenter is never called in the
      // launched screen.
      return super.extra("member", member);
    }

  }

}
