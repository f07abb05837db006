/*
 * Feeds a list of cart items from the launching intent into the parent screen and calls its init()
 * once a layout is in place. onCreate makes its own notifier current, loads the extras and
 * registers this activity, runs the parent onCreate, restores the earlier notifier and then sets
 * the price-update layout. Each setContentView overload fires the notifier, and onViewChanged does
 * nothing but call init(). The nested builder puts the list into the intent under the same key the
 * activity reads.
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


import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateItemPriceActivity_ extends UpdateItemPriceActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> instances = new HashMap();
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private void injectAndLoad(Bundle bundle) {
    loadExtras();
    // Registration has to happen while injector is current, because the static call attaches to
    // whichever notifier that is.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void loadExtras() {
    Bundle bundle = getIntent().getExtras();
    // Without extras or the key, cartItems keeps its prior value. The stored Serializable is cast
    // straight to an ArrayList, so the sender must have put a list there.
    if (bundle != null && bundle.containsKey("cartItems")) {
      super.cartItems = (ArrayList) bundle.getSerializable("cartItems");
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
    // Goes through the override below, so init() runs right after this layout is inflated.
    setContentView(R.layout.ocha_activity_update_item_price);
  }

  @Override
  public void setContentView(int i) {
    super.setContentView(i);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A replacement intent refreshes cartItems but does not run init() again.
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

  public static UpdateItemPriceBuilder builder(Context context) {
    return new UpdateItemPriceBuilder(context);
  }

  public static class UpdateItemPriceBuilder extends LaunchBuilder<UpdateItemPriceBuilder> {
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

    public UpdateItemPriceBuilder(Context context) {
      super(context, UpdateItemPriceActivity_.class);
    }

    public UpdateItemPriceBuilder withCartItems(ArrayList<CartItem> arrayList) {
      // loadExtras reads this back into cartItems.
      return super.putSerializable("cartItems", arrayList);
    }
  }
}
