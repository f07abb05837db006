/*
 * Binds the activity's extras, views and clicks, and builds the intents that launch it. onCreate
 * routes listener registration to this activity's own notifier and reads the extras before the
 * parent's onCreate, so isSecondary is known there. The later setContentView call fires
 * onViewChanged, which binds the views, wires the create button and calls init. IntentBuilder
 * writes the same extra keys that loadExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.item.inventory;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemManageRecipeActivity_ extends ItemManageRecipeActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> extrasCache = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is installed, registration made during injectFields attaches this
    // activity as a listener. The previous notifier is restored afterwards.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The content view is set after the parent's onCreate. Through the overridden setContentView
    // this triggers onViewChanged, so init runs here.
    setContentView(R.layout.ocha_activity_item_manage_recipe);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so every call rebinds the views and runs init again
    // with a new presenter.
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Extras are reloaded from the new intent. Only fields whose keys are present are overwritten.
    super.setIntent(newIntent);
    loadExtras();
  }

  private void injectFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return findViewById(viewId);
  }

  /**
   * A missing key leaves the field at its previous value. For example, isSecondary stays false
   * when the caller did not set it.
   */
  private void loadExtras() {
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("itemId")) {
        itemId = extras.getString("itemId");
      }
      if (extras.containsKey("isSecondary")) {
        isSecondary = extras.getBoolean("isSecondary");
      }
      if (extras.containsKey("ITEM_PRICE")) {
        priceJson = extras.getString("ITEM_PRICE");
      }
      if (extras.containsKey("ITEM_INGREDIENT")) {
        ingredientJson = extras.getString("ITEM_INGREDIENT");
      }
    }
  }

  @Override
  public void onViewChanged(HasViews finder) {
    actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
    priceRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_price);
    ingredientRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_ingredient);
    createIngredientButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_create_ingredient);
    emptyLayout = (View) finder.internalFindViewById(R.id.oc_layout_empty);
    loadingSpinner = (View) finder.internalFindViewById(R.id.oc_loading_spinner);

    // The click listener is attached only if the layout has the create button.
    if (createIngredientButton != null) {
      createIngredientButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ItemManageRecipeActivity_.this.openCreateIngredient();
        }
      });
    }
    init();
  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  public static class IntentBuilder extends LaunchBuilder<IntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    /**
     * A support fragment is preferred, then a framework fragment, then an Activity context, each
     * started for a result. Any other context falls back to startActivity without a request code,
     * so no result is delivered.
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
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
          } else {
            context.startActivity(intent, extras);
          }
        }
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, ItemManageRecipeActivity_.class);
    }

    /**
     * This is the same key the activity uses for its secondary-mode result.
     */
    public IntentBuilder ingredientJson(String ingredientJson) {
      return super.putString("ITEM_INGREDIENT", ingredientJson);
    }

    public IntentBuilder isSecondary(boolean isSecondary) {
      return super.putBoolean("isSecondary", isSecondary);
    }

    public IntentBuilder itemId(String itemId) {
      return super.putString("itemId", itemId);
    }

    public IntentBuilder priceJson(String priceJson) {
      return super.putString("ITEM_PRICE", priceJson);
    }
  }
}
