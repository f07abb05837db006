/*
 * Subclass of the photo gallery screen that binds its action bar and photo grid, then calls init,
 * and offers a builder for launching it. onCreate registers the activity with its own notifier
 * while that notifier is swapped in, runs the base onCreate, restores the previous notifier and
 * sets the gallery layout. That setContentView fires the notifier and so triggers onViewChanged.
 * No launch extras are read here; init reads IMAGE_FORMAT itself.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGalleryActivity_ extends PhotoGalleryActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  /**
   * Views are bound before init because init uses photoGrid and actionBar at once. This runs again
   * on every setContentView.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
    this.photoGrid = (RecyclerView) finder.internalFindViewById(R.id.oc_photo_grid);
    init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration inside injectFromBundle must happen while this notifier is current, or the
    // later setContentView would never reach onViewChanged.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    injectFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    setContentView(R.layout.ocha_activity_photo_gallery);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  private void injectFromBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static PhotoGalleryActivity_.IntentBuilder newIntentBuilder(Context context) {
    return new PhotoGalleryActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class IntentBuilder extends LaunchBuilder<PhotoGalleryActivity_.IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Started from a fragment or an Activity, the caller's onActivityResult receives the intent
     * built by returnImageResult. A non-Activity context starts the gallery with no request code,
     * so the chosen image cannot come back.
     */
    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, extras);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
          } else {
            context.startActivity(intent, extras);
          }
        }
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, PhotoGalleryActivity_.class);
    }
  }
}
