/*
 * Gives the home screen its view binding and a launch builder. onCreate registers this instance
 * with its own OnViewChangedNotifier, then sets the layout; every setContentView overload fires
 * onViewChanged. onViewChanged finds the five views, attaches the profile click and then calls
 * initPresenter. The builder starts this class from a support fragment, a platform fragment, an
 * activity or a plain context, in that order of preference.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OchaDaldeDorHomeActivity_
  extends OchaDaldeDorHomeActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> extraComponents = new HashMap<>();

  @Override
  public void onViewChanged(HasViews holder) {
    // All views are looked up before initPresenter runs, because initGridView and showLogoutPopup
    // use them.
    rootLayout = ((View) holder.internalFindViewById(R.id.oc_root_layout));
    profileLayout = ((View) holder.internalFindViewById(R.id.oc_profile_layout));
    loadingSpinner = ((View) holder.internalFindViewById(R.id.oc_loading_spinner));
    userNameText = ((TextView) holder.internalFindViewById(R.id.oc_profile_user_name));
    branchGridView = ((RecyclerView) holder.internalFindViewById(R.id.oc_branch_grid_view));
    View view_profileLayout = profileLayout;
    if (view_profileLayout!= null) {
      view_profileLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        OchaDaldeDorHomeActivity_.this.onProfileClicked();
        }

      }
      );
    }
    initPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in around inject and super.onCreate so registration lands on this
    // activity's helper; the previous helper is restored afterwards.
    OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    // The layout is set after super.onCreate. Its setContentView call triggers onViewChanged, so
    // views are bound and the presenter is built at the end of onCreate.
    setContentView(R.layout.ocha_activity_daldedor_home_page);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.notifyViewChanged(this);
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

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a caller asking for the wrong view type only fails when the result
    // is used.
    return ((T) findViewById(id));
  }

  public static OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder builder(Context context) {
    return new OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder(context);
  }

  public static class DaldeDorHomeActivityBuilder
    extends LaunchBuilder<OchaDaldeDorHomeActivity_.DaldeDorHomeActivityBuilder>
  {


    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    @Override
    public Launcher createLauncher(int launcherType) {
      // A support fragment takes priority over a platform fragment, and both take priority over
      // the context. The support-fragment call passes no options bundle.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, launcherType);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, launcherType, extras);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, launcherType, extras);
        } else {
            // A plain context cannot receive results, so launcherType is not used on this path.
            context.startActivity(intent, extras);
        }
        }
      }
      return new Launcher(context);
    }

    public DaldeDorHomeActivityBuilder(Context context) {
      super(context, OchaDaldeDorHomeActivity_.class);
    }
  }

}
