/*
 * Supplies ZendeVoCropImageActivity with its inputs. readExtras copies the imagePath and
 * imageFormat extras into the parent's fields before the parent's onCreate runs. Setting the crop
 * layout then runs onViewChanged, which binds the root layout, action bar and crop view and then
 * calls init. Because init reads all of these, the order create, read extras, set layout, bind
 * views, init must hold.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtefen.android.ocha.commonui.widget.OcCropView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZendeVoCropImageActivity_
    extends ZendeVoCropImageActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void injectComponents(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  /**
   * A missing imageFormat key leaves the field at 0, which setCropSize treats as an unknown
   * format.
   */
  private void readExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("imagePath")) {
        imagePath = extras_.getString("imagePath");
      }
      if (extras_.containsKey("imageFormat")) {
        imageFormat = extras_.getInt("imageFormat");
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lastViewInjector);
    setContentView(R.layout.ds_activity_crop_image_standby);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent intent) {
    super.setIntent(intent);
    // A new intent refreshes the path and format, but init is not re-run here, so a crop already
    // set up keeps its old values.
    readExtras();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    {
      View view = viewFinder.internalFindViewById(R.id.oc_contraint_layout);
      {
        this.rootLayout = (ConstraintLayout) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_action_bar);
      {
        this.actionBar = (OcActionBar) view;
      }
    }
    {
      View view = viewFinder.internalFindViewById(R.id.oc_crop_view);
      {
        this.cropView = (OcCropView) view;
      }
    }
    // Called after the three bindings because init dereferences rootLayout, actionBar and
    // cropView.
    init();
  }
}
