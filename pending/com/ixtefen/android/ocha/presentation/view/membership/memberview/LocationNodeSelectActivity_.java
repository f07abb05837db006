package com.ixtefen.android.ocha.presentation.view.membership.memberview;

import app.intent.d_2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import address.model.TreeConfigNode;

import bk.b_2;
import bk.c_2;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Final subclass supplying title, level, parentId and the preselected node to
 * LocationNodeSelectActivity.
 */
public final class LocationNodeSelectActivity_ extends LocationNodeSelectActivity
  implements bk.a_2, b_2
{

  private final c_2 onViewChangedNotifier_ = new c_2();
  private final Map<Class<?>, Object> beanInstances_ = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    loadExtras_();
    c_2.b(this);
  }

  private void loadExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("title")) {
        title = extras_.getString("title");
      }
      if (extras_.containsKey("level")) {
        // getInt is read only when the key exists, so level keeps its field default rather than
        // becoming 0 when absent.
        level = extras_.getInt("level");
      }
      if (extras_.containsKey("parentId")) {
        // parentId may be stored as null by the builder; containsKey is still true, so the field
        // is overwritten with null.
        parentId = extras_.getString("parentId");
      }
      if (extras_.containsKey("mNodeSelected")) {
        // The node arrives as a serialized copy, so changes to it here do not reach the caller's
        // object.
        selectedNode = ((TreeConfigNode) extras_.getSerializable("mNodeSelected"));
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // listeners registered during init_ attach to this activity's own notifier
    c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousNotifier);
    setContentView(R.layout.ocha_activity_location_node_select);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setIntent(final Intent newIntent) {
    super.setIntent(newIntent);
    // Reloading covers all four extras; keys absent from the new intent leave earlier values
    // intact.
    loadExtras_();
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  public static LocationNodeSelectActivity_.IntentBuilder_ intent(Context context) {
    return new LocationNodeSelectActivity_.IntentBuilder_(context);
  }

  @Override
  public void H3(bk.a_2 hasViews) {
    init();
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }

  public static class IntentBuilder_
    extends ak.a_2<LocationNodeSelectActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    @Override
    public d_2 o(int requestCode) {
      androidx.fragment.app.Fragment supportFragment = this.fragmentSupport_;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        Fragment fragment = this.fragment_;
        if (fragment != null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          Context context = a;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
          } else {
            context.startActivity(b, c);
          }
        }
      }
      return new d_2(a);
    }

    public IntentBuilder_(Context context) {
      super(context, LocationNodeSelectActivity_.class);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ level(int level) {
      // The key strings must match those read in loadExtras_; the node one is "mNodeSelected", not
      // "selectedNode".
      return super.c("level", level);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ selectedNode(TreeConfigNode selectedNode) {
      return super.f("mNodeSelected", selectedNode);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ parentId(String parentId) {
      return super.g("parentId", parentId);
    }

    public LocationNodeSelectActivity_.IntentBuilder_ title(String title) {
      return super.g("title", title);
    }

  }

}
