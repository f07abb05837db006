/*
 * Binds DateTimePickerActivity to its layout and launch extras and provides a builder to start it
 * for a result. onCreate installs its own notifier so readExtras fills the fields before
 * BaseActivity's onCreate runs. It then sets the content view, which triggers onViewChanged to
 * look up the pickers, wire the cancel and done buttons and call init. The builder stores each
 * option as an extra under the key readExtras reads, and createLauncher starts the screen from a
 * fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import android.widget.NumberPicker;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateTimePickerActivity_
    extends DateTimePickerActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects =
      new HashMap<Class<?>, Object>();

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with whichever notifier is currently installed, which onCreate has just set to
    // injectionHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  private void readExtras() {
    // Only keys that are present replace the field defaults, so a missing hourOfDay stays -1 and a
    // missing maxDay stays 60.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("hideDate")) {
        hideDate = ((Boolean) extras_.getBoolean("hideDate"));
      }
      if (extras_.containsKey("monthOfYear")) {
        monthOfYear = ((Integer) extras_.getInt("monthOfYear"));
      }
      if (extras_.containsKey("dayOfMonth")) {
        dayOfMonth = ((Integer) extras_.getInt("dayOfMonth"));
      }
      if (extras_.containsKey("hourOfDay")) {
        hourOfDay = ((Integer) extras_.getInt("hourOfDay"));
      }
      if (extras_.containsKey("minutes")) {
        minutes = ((Integer) extras_.getInt("minutes"));
      }
      if (extras_.containsKey("maxDay")) {
        maxDay = ((Integer) extras_.getInt("maxDay"));
      }
      if (extras_.containsKey("minTime")) {
        minTime = ((Long) extras_.getLong("minTime"));
      }
      if (extras_.containsKey("maxTime")) {
        maxTime = ((Long) extras_.getLong("maxTime"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews finder) {
    dateGroupView = ((View) finder.internalFindViewById(R.id.oc_datetime_picker_date_group));
    datePicker = ((NumberPicker) finder.internalFindViewById(R.id.oc_date_picker));
    hourPicker = ((NumberPicker) finder.internalFindViewById(R.id.oc_hour_picker));
    minutePicker = ((NumberPicker) finder.internalFindViewById(R.id.oc_minute_picker));
    View view = finder.internalFindViewById(R.id.now_date_time_cancel);
    View view1 = finder.internalFindViewById(R.id.now_date_time_done);
    // A layout without these buttons leaves them unwired instead of failing.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          cancel();
        }
      });
    }
    if (view1 != null) {
      view1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          confirmSelection();
        }
      });
    }
    // init runs last because it reads datePicker and the other views assigned above.
    init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier so registration during injectDependencies goes to it. The
    // previous notifier is restored after super.onCreate so other screens are unaffected.
    OnViewChangedNotifier previousInjector =
        OnViewChangedNotifier.replaceNotifier(injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Runs even when BaseActivity.onCreate returned early or finished the screen. The override
    // below notifies injectionHelper directly, so onViewChanged still fires after the notifier
    // swap.
    setContentView(R.layout.oc_activity_date_time_picker);
  }

  @Override
  public void setContentView(int resId) {
    super.setContentView(resId);
    // Each setContentView variant notifies after the content is set, so the view bindings and init
    // follow any layout change.
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacing intent re-reads the extras into the fields but does not re-run init, so the
    // pickers keep their earlier setup.
    readExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  /**
   * Starts a builder whose context is the given one; the result goes to that context when it is an
   * activity.
   */
  public static DateTimePickerActivityBuilder createBuilder(Context context) {
    return new DateTimePickerActivityBuilder(context);
  }

  /**
   * The fragment's activity becomes the context, and createLauncher starts the screen through the
   * fragment so the fragment receives the result.
   */
  public static DateTimePickerActivityBuilder createBuilderForFragment(Fragment fragment) {
    return new DateTimePickerActivityBuilder(fragment);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type decides T, so a mismatched view type fails at the
    // caller's assignment.
    return (T) findViewById(id);
  }

  public static class DateTimePickerActivityBuilder
      extends LaunchBuilder<DateTimePickerActivityBuilder> {

    private Fragment supportFragment;

    private android.app.Fragment frameworkFragment;

    public DateTimePickerActivityBuilder(Context context) {
      super(context, DateTimePickerActivity_.class);
    }

    public DateTimePickerActivityBuilder(Fragment fragment) {
      super(fragment.getActivity(), DateTimePickerActivity_.class);
      supportFragment = fragment;
    }

    /**
     * Each setter's key must match the one readExtras checks, or that value is ignored and the
     * field default stays.
     */
    public DateTimePickerActivityBuilder setDayOfMonth(int dayOfMonth) {
      return super.putInt("dayOfMonth", dayOfMonth);
    }

    public DateTimePickerActivityBuilder setHideDate(boolean hideDate) {
      return super.putBoolean("hideDate", hideDate);
    }

    public DateTimePickerActivityBuilder setHourOfDay(int hourOfDay) {
      return super.putInt("hourOfDay", hourOfDay);
    }

    public DateTimePickerActivityBuilder setMaxDay(int maxDay) {
      return super.putInt("maxDay", maxDay);
    }

    public DateTimePickerActivityBuilder setMaxTime(long maxTime) {
      return super.putLong("maxTime", maxTime);
    }

    public DateTimePickerActivityBuilder setMinTime(long minTime) {
      return super.putLong("minTime", minTime);
    }

    public DateTimePickerActivityBuilder setMinutes(int minutes) {
      return super.putInt("minutes", minutes);
    }

    public DateTimePickerActivityBuilder setMonthOfYear(int monthOfYear) {
      return super.putInt("monthOfYear", monthOfYear);
    }

    /**
     * Order of preference: support fragment, framework fragment, then an activity context.
     * Otherwise a plain startActivity runs, which drops the request code, so no result comes back.
     */
    @Override
    public Launcher createLauncher(int request) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, request);
      } else if (frameworkFragment != null) {
        frameworkFragment.startActivityForResult(intent, request, extras);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, request,
            extras);
      } else {
        context.startActivity(intent, extras);
      }
      // The returned Launcher wraps the builder's context.
      return new Launcher(context);
    }
  }
}
