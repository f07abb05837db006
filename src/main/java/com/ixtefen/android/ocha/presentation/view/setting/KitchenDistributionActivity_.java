/*
 * Subclass that binds the layout's views and click handlers to KitchenDistributionActivity and
 * builds launch intents for it. onCreate installs this instance's OnViewChangedNotifier around
 * super.onCreate, so that injectBundle registers the activity with it. It then restores the
 * previous notifier and sets the layout. Each setContentView overload fires notifyViewChanged,
 * which reaches onViewChanged: it looks up the view fields, wires the move and delete buttons, and
 * finally calls init, so init always runs after the fields are set.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDistributionActivity_ extends KitchenDistributionActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectCache = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes registerOnViewChangedListener attach to this instance's injector rather than
    // to whichever notifier was current.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
    // The layout is set only after the old notifier is restored. The view lookup then goes through
    // this instance's injector via the overridden setContentView.
    setContentView(R.layout.ocha_activity_kitchen_distribution);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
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

  private void injectBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Entry point for launching this screen: returns a builder bound to the given context.
   */
  public static KitchenDistributionActivity_.IntentBuilder with(Context context) {
    return new KitchenDistributionActivity_.IntentBuilder(context);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return (T) findViewById(viewId);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    actionBar = finder.internalFindViewById(R.id.oc_action_bar);
    moveButton = finder.internalFindViewById(R.id.oc_btn_move_to_printer);
    deleteButton = finder.internalFindViewById(R.id.oc_btn_delete);
    loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
    tabsRecycler = finder.internalFindViewById(R.id.oc_recyclerview_tabs);
    itemsRecycler = finder.internalFindViewById(R.id.oc_recycler_view_items);
    emptyLayout = finder.internalFindViewById(R.id.oc_layout_empty);
    selectAllView = finder.internalFindViewById(R.id.oc_item_select_all);
    divider = finder.internalFindViewById(R.id.menus_divider);
    titleText = finder.internalFindViewById(R.id.oc_text_title);
    searchInput = finder.internalFindViewById(R.id.oc_search_input);
    View viewMoveButton = moveButton;
    // Listeners are attached only when the layout contains the button.
    if (viewMoveButton!= null) {
      viewMoveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onMoveClicked();
        }
      });
    }
    View viewDeleteButton = deleteButton;
    if (viewDeleteButton!= null) {
      viewDeleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          confirmDelete();
        }
      });
    }
    // Last step, so every field init touches is already looked up.
    init();
  }

  public static class IntentBuilder extends LaunchBuilder<IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, KitchenDistributionActivity_.class);
    }

    /**
     * Prefers the support fragment, then the platform fragment, then an Activity context, each
     * starting for a result. A plain context falls back to startActivity, where no result is
     * returned. The support fragment path passes no extras.
     */
    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }
  }
}
