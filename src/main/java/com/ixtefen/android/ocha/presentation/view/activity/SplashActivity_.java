/*
 * Concrete SplashActivity wired with AndroidAnnotations view notifications: onCreate installs its
 * own OnViewChangedNotifier while the base onCreate runs, then sets the splash layout, and every
 * setContentView fires onViewChanged, which calls init. readPrevIntent copies the prevIntent extra
 * into startIntent on creation and again on setIntent. onActivityResult routes request codes 2, 1
 * and 101 to the overlay, phone and permission-check steps, and the nested builder starts this
 * activity from a fragment, an activity or any context.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedComponents = new HashMap<Class<?>, Object>();

  private void initFromBundle(Bundle savedInstanceState) {
    readPrevIntent();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so registerOnViewChangedListener in initFromBundle
    // attaches to it, then restores the previous one after the base onCreate.
    OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lastInjector);
    // Setting the layout notifies the listener, so init runs only after super.onCreate and after
    // the views exist.
    setContentView(R.layout.ocha_activity_splash_page);
  }

  /**
   * You should use this builder to start SplashActivity_
   */
  public static SplashActivityBuilder createBuilder(Context context) {
    return new SplashActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Each of the three setContentView overloads notifies, so init runs again if the content is
    // replaced.
    injector.notifyViewChanged(this);
  }

  private void readPrevIntent() {
    Intent intent = getIntent();
    Bundle extras_ = intent.getExtras();
    if (extras_!= null) {
      // Only a present prevIntent key replaces startIntent; otherwise its earlier value stays.
      if (extras_.containsKey("prevIntent")) {
        startIntent = ((Intent) extras_.getParcelable("prevIntent"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readPrevIntent();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Base handling runs first; codes other than 2, 1 and 101 are ignored.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 2:
        checkOverlayPermissionResult();
        break;
      case 1:
        onPhonePermissionGranted();
        break;
      case 101:
        onPermissionCheck();
        break;
      default:
        break;
    }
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

  public static class SplashActivityBuilder extends LaunchBuilder<SplashActivityBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public SplashActivityBuilder(Context context) {
      super(context, SplashActivity_.class);
    }

    @Override
    public Launcher createLauncher(int requestCode) {
      // Start target priority: support fragment, then platform fragment, then an Activity context
      // for result; a plain Context starts the activity without a result, so requestCode is
      // dropped.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }

    public SplashActivityBuilder withPrevIntent(Intent prevIntent) {
      // Stored under the same prevIntent key that readPrevIntent reads.
      return super.putParcelable("prevIntent", prevIntent);
    }
  }
}
