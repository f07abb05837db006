/*
 * Prepares the out-of-stock time window screen. It copies the item name and the start and end
 * seconds from the launching intent into inherited fields, binds the time views and preset buttons
 * once a layout is set, and sends picker results back to the parent class. onCreate makes its own
 * notifier current, registers this activity and loads the extras, runs the parent onCreate,
 * restores the earlier notifier and then sets the layout. Each setContentView overload fires the
 * notifier, which calls onViewChanged, where views are looked up, click handlers attached and
 * init() run last. The nested builder makes the launching intent.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetTimeOutOfStockActivity_ extends SetTimeOutOfStockActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> instances = new HashMap();
  /**
   * Fired by each setContentView override so that onViewChanged runs after the layout changes.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private void injectAndLoad(Bundle bundle) {
    // The static register call adds the listener to whichever notifier is current, so it must run
    // while onCreate has injector in place.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  private void loadExtras() {
    Bundle bundle = getIntent().getExtras();
    // A null extras bundle or a missing key leaves the matching field at the value it already
    // held, so values from an earlier intent survive.
    if (bundle != null) {
      if (bundle.containsKey("nameOutOfStock")) {
        super.itemName = bundle.getString("nameOutOfStock");
      }
      if (bundle.containsKey("startTime")) {
        super.startTimeSeconds = bundle.getLong("startTime");
      }
      if (bundle.containsKey("endTime")) {
        super.endTimeSeconds = bundle.getLong("endTime");
      }
    }
  }

  /**
   * Views are fetched through internalFindViewById, which returns null for an id absent from the
   * layout. Each listener is attached only after a null check, and init() runs after every field
   * is assigned so it can use them.
   */
  @Override
  public void onViewChanged(final HasViews viewFinder) {
    super.oneHourButton = (OcTextView) viewFinder.internalFindViewById(R.id.oc_text_1_hour);
    super.twoHourButton = (OcTextView) viewFinder.internalFindViewById(R.id.oc_text_2_hours);
    super.fourHourButton = (OcTextView) viewFinder.internalFindViewById(R.id.oc_text_4_hours);
    super.oneDayButton = (OcTextView) viewFinder.internalFindViewById(R.id.oc_text_1_day);
    super.startTimeView = (TextView) viewFinder.internalFindViewById(R.id.now_set_start_time_value);
    super.endTimeView = (TextView) viewFinder.internalFindViewById(R.id.now_set_end_time_value);
    super.timeSection = (OcSectionView) viewFinder.internalFindViewById(R.id.oc_section_time_off);
    View view = viewFinder.internalFindViewById(R.id.now_set_start_time);
    View view2 = viewFinder.internalFindViewById(R.id.now_set_end_time);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.pickStartTime();
        }
      });
    }
    if (view2 != null) {
      view2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.pickEndTime();
        }
      });
    }
    // Reads back the field just assigned, so this button gets its handler only if the lookup found
    // it.
    View view3 = this.oneHourButton;
    if (view3 != null) {
      view3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.selectOneHour();
        }
      });
    }
    View view4 = this.twoHourButton;
    if (view4 != null) {
      view4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.selectTwoHours();
        }
      });
    }
    View view5 = this.fourHourButton;
    if (view5 != null) {
      view5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.selectFourHours();
        }
      });
    }
    View view6 = this.oneDayButton;
    if (view6 != null) {
      view6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimeOutOfStockActivity_.this.selectOneDay();
        }
      });
    }
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int i) {
    return findViewById(i);
  }

  @Override
  public void onActivityResult(int i, int i2, Intent intent) {
    super.onActivityResult(i, i2, intent);
    // Request code 111 goes to the start-time handler and 112 to the end-time handler; any other
    // code is left to the parent alone. A null intent or null extras becomes an empty Bundle, and
    // its getLong returns 0. For example, request 111 with no intent gives
    // onStartTimeSelected(resultCode, 0L).
    if (i == 111) {
      Bundle bundle = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
      onStartTimeSelected(i2, bundle.getLong("SELECTED_TIME"));
    } else if (i == 112) {
      Bundle bundle2 = (intent == null || intent.getExtras() == null) ? new Bundle() : intent.getExtras();
      onEndTimeSelected(i2, bundle2.getLong("SELECTED_TIME"));
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
    injectAndLoad(bundle);
    // The parent onCreate runs while injector is current. The earlier notifier is restored before
    // the layout is set.
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Goes through the override below, which fires onViewChanged and so binds the views.
    setContentView(R.layout.ocha_activity_set_time_out_of_stock);
  }

  @Override
  public void setContentView(int i) {
    super.setContentView(i);
    // Notifying after the parent call means the views already exist when onViewChanged looks them
    // up.
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A replacement intent re-reads the extras into the fields, but the views are not bound again
    // here.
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

  public static SetTimeOutOfStockBuilder builder(Context context) {
    return new SetTimeOutOfStockBuilder(context);
  }

  /**
   * Collects extras for an intent aimed at SetTimeOutOfStockActivity_ and starts it through
   * whichever host is available.
   */
  public static class SetTimeOutOfStockBuilder extends LaunchBuilder<SetTimeOutOfStockBuilder> {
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

    public SetTimeOutOfStockBuilder(Context context) {
      super(context, SetTimeOutOfStockActivity_.class);
    }

    /**
     * Stored under the key that loadExtras reads into itemName.
     */
    public SetTimeOutOfStockBuilder withNameOutOfStock(String str) {
      return super.putString("nameOutOfStock", str);
    }
  }
}
