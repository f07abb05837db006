/*
 * Hands a commission percentage from the launching intent to the parent screen through its setter,
 * then runs init() once a layout is set. onCreate swaps in its own notifier, loads the extra and
 * registers this activity, lets the parent onCreate run, restores the previous notifier and sets
 * the commission layout. Each setContentView overload notifies, and onViewChanged only calls
 * init(). The value is set before the parent onCreate and init() run.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WrongCommissionActivity_ extends WrongCommissionActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> instances = new HashMap();
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private void injectAndLoad(Bundle bundle) {
    loadExtras();
    // The static register call attaches to the current notifier, which onCreate has just set to
    // injector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void loadExtras() {
    Bundle bundle = getIntent().getExtras();
    // With no extras or no key, the setter is not called at all. A present key is cast to
    // BigDecimal, so a value of any other Serializable type fails the cast.
    if (bundle != null && bundle.containsKey("commissionValue")) {
      super.setOriginalPercentage((BigDecimal) bundle.getSerializable("commissionValue"));
    }
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int i) {
    return findViewById(i);
  }

  @Override
  public void onCreate(Bundle bundle) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
    injectAndLoad(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previous);
    // The override below fires onViewChanged, so init() runs once this layout exists.
    setContentView(R.layout.ocha_activity_wrong_commission);
  }

  @Override
  public void setContentView(int i) {
    super.setContentView(i);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A new intent re-applies the percentage through the setter without running init() again.
    loadExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }

  public static WrongCommissionBuilder builder(Context context) {
    return new WrongCommissionBuilder(context);
  }

  public static class WrongCommissionBuilder extends LaunchBuilder<WrongCommissionBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment v4Fragment;

    @Override
    public Launcher createLauncher(int i) {
      androidx.fragment.app.Fragment fragment = this.v4Fragment;
      if (fragment != null) {
        fragment.startActivityForResult(this.intent, i);
      } else {
        Fragment fragment2 = this.fragment;
        if (fragment2 != null) {
          fragment2.startActivityForResult(this.intent, i, this.extras);
        } else {
          Context context = this.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, this.intent, i, this.extras);
          } else {
            context.startActivity(this.intent, this.extras);
          }
        }
      }
      return new Launcher(this.context);
    }

    public WrongCommissionBuilder(Context context) {
      super(context, WrongCommissionActivity_.class);
    }

    public WrongCommissionBuilder withCommissionValue(BigDecimal bigDecimal) {
      // Stored as a Serializable under the key that loadExtras reads back.
      return super.putSerializable("commissionValue", bigDecimal);
    }
  }
}
