/*
 * Connects the location node picker to its launch data. Before the base onCreate, loadExtras_
 * passes each extra that is present (title, level, parentId, mNodeSelected) to its setter on the
 * base class. The inflated layout then triggers init. The builder methods write those same four
 * keys, so a caller sets only the ones it needs, and setters for absent keys are not called. This
 * class adds no result handling of its own; it only consumes extras.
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

import address.model.TreeConfigNode;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class LocationNodeSelectActivity_ extends LocationNodeSelectActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    // Both steps finish before super.onCreate, so the setters below have run by the time the base
    // class starts.
    loadExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Keys map to setters as they stand: level goes to setInitialNodeId and parentId goes to
   * setInitialPath. For example, an Intent with only title and level calls setScreenTitle and
   * setInitialNodeId and skips the other two.
   */
  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("title")) {
        setScreenTitle(extras_.getString("title"));
      }
      if (extras_.containsKey("level")) {
        // The containsKey guard matters because getInt would return 0 for a missing key, and that
        // 0 would then reach setInitialNodeId.
        setInitialNodeId(extras_.getInt("level"));
      }
      if (extras_.containsKey("parentId")) {
        setInitialPath(extras_.getString("parentId"));
      }
      if (extras_.containsKey("mNodeSelected")) {
        setSelectedNode((TreeConfigNode) extras_.getSerializable("mNodeSelected"));
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Registration in init_ goes to this activity's notifier, which is current only until the
    // previous one is restored after super.onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which fires onViewChanged and calls init.
    setContentView(R.layout.ocha_activity_location_node_select);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // When the new Intent carries any of the four keys, the matching setters run again. init does
    // not rerun.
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

  public static LocationNodeSelectActivity_.IntentBuilder_ intent(Context context) {
    return new LocationNodeSelectActivity_.IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Only init runs on a content change, and it runs again for each later setContentView.
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<LocationNodeSelectActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    /**
     * Prefers a support fragment, then a platform fragment, then an Activity context, so the
     * result returns to the most specific caller. The support-fragment path drops lastOptions.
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
            // A plain Context cannot receive results, so the screen is started and requestCode is
            // unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_(Context context) {
      super(context, LocationNodeSelectActivity_.class);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ level(int level) {
      // Stored as an int, matching the getInt read in loadExtras_. A value written under "level"
      // with another type would read back as 0.
      return super.extra("level", level);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ selectedNode(TreeConfigNode selectedNode) {
      // Stored as a Serializable under "mNodeSelected", the key loadExtras_ casts back to
      // TreeConfigNode.
      return super.extra("mNodeSelected", selectedNode);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ parentId(String parentId) {
      return super.extra("parentId", parentId);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ title(String title) {
      return super.extra("title", title);
    }

  }

}
