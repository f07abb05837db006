/*
 * Subclass of the edit-price-and-point screen that fills its fields from launch extras, binds its
 * views and offers a builder for launching it. In onCreate the extras are copied into itemId,
 * prices, ingredients, itemIngredients and isSinglePriceMode before the base onCreate runs. Then
 * setContentView fires the view-changed notifier, which binds the action bar, price list and root
 * layout and calls init. Callers build the launch Intent with IntentBuilder, whose setters write
 * the same keys that readIntentExtras reads back.
 */
package com.ixtefen.android.ocha.presentation.view.item;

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
import app.item.ItemPrice;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPriceAndPointActivity_ extends EditPriceAndPointActivity implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier: only listeners registered while it is the current notifier receive the
   * notifyViewChanged calls made after each setContentView.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  /**
   * Registers this activity with whichever notifier is current, so it must run while onCreate has
   * swapped viewChangedNotifier in; the bundle argument is not used.
   */
  private void injectFromBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  /**
   * Each field is set only when its key is present, so a missing key leaves that field at its
   * prior value, and an Intent with no extras changes nothing.
   */
  private void readIntentExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("itemCid")) {
        this.itemId = (String) extras_.getString("itemCid");
      }
      if (extras_.containsKey("itemPrices")) {
        this.prices = (ArrayList<ItemPrice>) extras_.getSerializable("itemPrices");
      }
      if (extras_.containsKey("ingredientDataList")) {
        this.ingredients = (ArrayList<Ingredient>) extras_.getSerializable("ingredientDataList");
      }
      if (extras_.containsKey("itemIngredientDataList")) {
        this.itemIngredients = (ArrayList<IngredientConsumption>) extras_.getSerializable("itemIngredientDataList");
      }
      if (extras_.containsKey("isEditMode")) {
        // The value stored under "isEditMode" is what fills isSinglePriceMode.
        this.isSinglePriceMode = (Boolean) extras_.getSerializable("isEditMode");
      }
    }
  }

  /**
   * Runs on every notifyViewChanged, so each setContentView call looks the three views up again
   * and calls init again.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
    this.priceRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_price);
    this.rootLayout = (ViewGroup) finder.internalFindViewById(R.id.rl_edit_prices_bg);
    init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier makes the registration inside injectFromBundle land on
    // it. The previous notifier is restored once super.onCreate has run.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    injectFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // The content view is set last, so init sees the extras read above and whatever the base
    // onCreate prepared.
    setContentView(R.layout.ocha_activity_add_more_price_and_point);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that a replacement Intent updates the fields; the views are not bound
    // again and init does not run again.
    readIntentExtras();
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

  public static EditPriceAndPointActivity_.IntentBuilder newIntentBuilder(Context context) {
    return new EditPriceAndPointActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class IntentBuilder extends LaunchBuilder<EditPriceAndPointActivity_.IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Launch order: support fragment first, then platform fragment, then an Activity context that
     * can receive a result. Any other context starts the screen with no request code, so no result
     * comes back. The support fragment call passes no extras bundle.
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
      super(context, EditPriceAndPointActivity_.class);
    }

    /**
     * Each setter stores its value under the key that readIntentExtras looks for, so renaming a
     * key means changing both places.
     */
    public EditPriceAndPointActivity_.IntentBuilder setIngredientDataList(ArrayList<Ingredient> ingredientDataList) {
      return super.putSerializable("ingredientDataList", ingredientDataList);
    }

    public EditPriceAndPointActivity_.IntentBuilder setEditMode(Boolean editMode) {
      return super.putSerializable("isEditMode", editMode);
    }

    public EditPriceAndPointActivity_.IntentBuilder setItemCid(String itemCid) {
      return super.putString("itemCid", itemCid);
    }

    public EditPriceAndPointActivity_.IntentBuilder setItemIngredientDataList(ArrayList<IngredientConsumption> itemIngredientDataList) {
      return super.putSerializable("itemIngredientDataList", itemIngredientDataList);
    }

    public EditPriceAndPointActivity_.IntentBuilder setItemPrices(ArrayList<ItemPrice> itemPrices) {
      return super.putSerializable("itemPrices", itemPrices);
    }
  }
}
