/*
 * Subclass of the item-availability screen that reads itemId from launch extras, binds the time
 * rows, their value labels, the availability switch and a loading view, then calls init. It also
 * routes picker results: request code 1008 goes to onStartTimePicked and 1009 to onEndTimePicked,
 * each with the picked time. onCreate registers with its own notifier before the base onCreate,
 * and the final setContentView triggers the binding.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateItemAvailableActivity_ extends UpdateItemAvailableActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void injectFromBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  /**
   * The superclass handles the result first. A missing intent or missing extras is replaced by an
   * empty Bundle, whose getLong gives 0, so the handler still runs with the result code and 0. Any
   * other request code is ignored here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data2) {
    super.onActivityResult(requestCode, resultCode, data2);
    switch (requestCode) {
      case 1008:
        onStartTimePicked(resultCode, (data2 != null && data2.getExtras() != null ? data2.getExtras() : new Bundle()).getLong("SELECTED_TIME"));
        break;
      case 1009:
        onEndTimePicked(resultCode, (data2 != null && data2.getExtras() != null ? data2.getExtras() : new Bundle()).getLong("SELECTED_TIME"));
        break;
      default:
        break;
    }
  }

  /**
   * itemId changes only when the key is present; IntentBuilder.setItemId writes the same key.
   */
  private void readIntentExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("itemId")) {
        this.itemId = (String) extras_.getString("itemId");
      }
    }
  }

  /**
   * Binds six views, keeping the loading spinner as a plain View, then calls init. This repeats on
   * each setContentView call.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    this.mStartTimeRow = (LinearLayout) finder.internalFindViewById(R.id.now_item_status_start_time);
    this.mEndTimeRow = (LinearLayout) finder.internalFindViewById(R.id.now_item_status_end_time);
    this.mTvStartTime = (TextView) finder.internalFindViewById(R.id.now_item_status_start_time_value);
    this.mTvEndTime = (TextView) finder.internalFindViewById(R.id.now_item_status_end_time_value);
    this.mItemUnAvailableSwitchView = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.now_item_status_switch);
    this.mLoading = finder.internalFindViewById(R.id.oc_loading_spinner);
    init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are read and the listener registered while this notifier is current. The previous
    // notifier is restored after the base onCreate, and the layout is set last.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    injectFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    setContentView(R.layout.now_item_status_update);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new Intent updates itemId only; the views are not bound again and init does not run again.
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

  public static UpdateItemAvailableActivity_.IntentBuilder newIntentBuilder(Context context) {
    return new UpdateItemAvailableActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class IntentBuilder extends LaunchBuilder<UpdateItemAvailableActivity_.IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Same launch order as the other builders. A non-Activity context starts the screen with no
     * request code, so no result returns to the caller.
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
      super(context, UpdateItemAvailableActivity_.class);
    }

    /**
     * The key must match the one readIntentExtras checks, or itemId stays unset.
     */
    public UpdateItemAvailableActivity_.IntentBuilder setItemId(String itemId) {
      return super.putString("itemId", itemId);
    }
  }
}
