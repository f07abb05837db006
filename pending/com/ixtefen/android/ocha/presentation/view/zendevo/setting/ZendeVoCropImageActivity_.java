package com.ixtefen.android.ocha.presentation.view.zendevo.setting;

import app.view.inject.ViewFinder;
import app.view.inject.ViewInjectable;
import app.view.inject.ViewInjector;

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

public final class ZendeVoCropImageActivity_
    extends ZendeVoCropImageActivity
    implements ViewFinder, ViewInjectable {
  /**
   * Holds nothing in the shown code; kept so every generated activity has the same shape.
   */
  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private final ViewInjector viewInjector = new ViewInjector();

  /**
   * Extras are read before super.onCreate, so imagePath and imageFormat are set before init()
   * runs.
   */
  private void injectComponents(Bundle savedInstanceState) {
    ViewInjector.attach(this);
    readExtras();
  }

  /**
   * A missing imageFormat leaves it at 0, which setCropSize treats as an unknown format.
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
    ViewInjector lastViewInjector = ViewInjector.swap(this.viewInjector);
    injectComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.swap(lastViewInjector);
    setContentView(R.layout.ds_activity_crop_image_standby);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.inject(this);
  }

  /**
   * Reads the extras again for a new intent. init() is not rerun, so the crop size stays as it
   * was.
   */
  @Override
  public void setIntent(final Intent intent) {
    super.setIntent(intent);
    readExtras();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.inject(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    this.viewInjector.inject(this);
  }

  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void injectViews(ViewFinder viewFinder) {
    {
      View view = viewFinder.findView(R.id.oc_contraint_layout);
      {
        this.rootLayout = (ConstraintLayout) view;
      }
    }
    {
      View view = viewFinder.findView(R.id.oc_action_bar);
      {
        this.actionBar = (OcActionBar) view;
      }
    }
    {
      View view = viewFinder.findView(R.id.oc_crop_view);
      {
        this.cropView = (OcCropView) view;
      }
    }
    // Runs after all three views are bound; init() uses rootLayout, actionBar and cropView without
    // checking them for null.
    init();
  }
}
