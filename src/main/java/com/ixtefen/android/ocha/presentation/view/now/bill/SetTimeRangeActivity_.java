/*
 * Extends SetTimeRangeActivity to read its launch extras, bind its views, wire their clicks and
 * route picker results back to the base handlers. onCreate makes this instance's notifier current,
 * registers the activity as a view-change listener and loads the extras before the base onCreate
 * runs. It then restores the previous notifier and sets the layout. Each setContentView overload
 * notifies the injector, which calls onViewChanged; that binds the fields, attaches click
 * listeners and finally calls init, so extras and views are both ready when init runs.
 * IntentBuilder builds the launching intent using the same extra keys that loadExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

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


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetTimeRangeActivity_ extends SetTimeRangeActivity
    implements HasViews, OnViewChangedListener {
    private final Map<Class<?>, Object> componentCache = new HashMap<>();
    
    /**
     * Receives the listener registration made in injectDependencies, and calls onViewChanged each
     * time a content view is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    
    private void injectDependencies(final Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made this
        // instance's injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step when a new intent replaces the launching one; only the fields
        // change here.
        loadExtras();
    }

    private void loadExtras() {
        // A missing key leaves its field as it was. On first launch, a start and end of 0 let init
        // pick the default hour, and a statusType of 0 sets no title.
        final Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("statusType")) {
                statusType = args_.getInt("statusType");
            }
            if (args_.containsKey("startTime")) {
                startTime = args_.getLong("startTime");
            }
            if (args_.containsKey("endTime")) {
                endTime = args_.getLong("endTime");
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This activity's injector is current while dependencies are registered.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras must be loaded before init runs from onViewChanged, because init checks whether
        // startTime and endTime are still 0.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before this activity's setup.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This overload notifies this activity's own injector directly, which triggers
        // onViewChanged and then init.
        setContentView(R.layout.oc_activity_set_time_range);
    }

    @Override
    public void setContentView(final View rootView) {
        super.setContentView(rootView);
        // Each overload notifies only after the view is in place, so onViewChanged can find the
        // views.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View rootView, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(rootView, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }
    
    public static IntentBuilder intentBuilder(final Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(final int absId) {
        // Gives onViewChanged access to views through the HasViews interface, using this
        // activity's view hierarchy.
        return findViewById(absId);
    }

    public static class IntentBuilder extends LaunchBuilder<IntentBuilder> {
        private Fragment fragment;
        
        private androidx.fragment.app.Fragment supportFragment;
        
        public IntentBuilder(final Context contextLauncher) {
            // Targets this subclass, so the extras put on the builder reach loadExtras.
            super(contextLauncher, SetTimeRangeActivity_.class);
        }

        @Override
        public Launcher startForResult(final int requestCode) {
            // Launch order is support fragment, then platform fragment, then an activity context.
            // Any other context starts the activity without a request code, so no result comes
            // back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                } else {
                    context.startActivity(intent,extras);
                }
            }
            return new Launcher(context);
        }
        
        
        public IntentBuilder setEndTime(final long endTime) {
            // The key must match the one loadExtras reads. The value is in seconds, like the
            // endTime field.
            return super.putLong("endTime", endTime);
        }
        
        
        public IntentBuilder setStartTime(final long startTime) {
            return super.putLong("startTime", startTime);
        }
        
        
        public IntentBuilder setStatusType(final int statusType) {
            // The value chooses the title in init and is returned unchanged as STATUS_TYPE.
            return super.putInt("statusType", statusType);
        }
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Binds the fields the base class uses. A view missing from the layout leaves its field
        // null.
        text15Mins = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_15_mins);
        text30Mins = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_30_mins);
        text1Hour = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_1_hour);
        text1Point5Hours = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_1_5_hour);
        text2Hours = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_2_hours);
        text4Hours = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_4_hours);
        text8Hours = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_8_hours);
        text1Day = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(R.id.oc_text_1_day);
        startTimeValue = (android.widget.TextView) finder.internalFindViewById(R.id.now_set_start_time_value);
        endTimeValue = (android.widget.TextView) finder.internalFindViewById(R.id.now_set_end_time_value);
        timeOffSection = (com.ixtefen.android.ocha.commonui.widget.OcSectionView) finder.internalFindViewById(R.id.oc_section_time_off);
        // The start and end rows are looked up only to attach listeners and are not stored in
        // fields.
        final View startTimeView = finder.internalFindViewById(R.id.now_set_start_time);
        final View endTimeView = finder.internalFindViewById(R.id.now_set_end_time);
        {
            final View view = startTimeView;
            // The null check skips listener wiring for a view that is absent from the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.pickStartTime();
                    }
                });
            }
        }
        {
            final View view = endTimeView;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.pickEndTime();
                    }
                });
            }
        }
        {
            final View view = text15Mins;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select15Mins();
                    }
                });
            }
        }
        {
            final View view = text30Mins;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select30Mins();
                    }
                });
            }
        }
        {
            final View view = text1Hour;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select1Hour();
                    }
                });
            }
        }
        {
            final View view = text1Point5Hours;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select1Point5Hours();
                    }
                });
            }
        }
        {
            final View view = text2Hours;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select2Hours();
                    }
                });
            }
        }
        {
            final View view = text4Hours;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select4Hours();
                    }
                });
            }
        }
        {
            final View view = text8Hours;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select8Hours();
                    }
                });
            }
        }
        {
            final View view = text1Day;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SetTimeRangeActivity_.this.select1Day();
                    }
                });
            }
        }
        // Runs last, after every field is bound and every listener is attached, because init
        // writes to the time labels and reads the extras loaded earlier.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        // 111 and 112 are the request codes that pickStartTime and pickEndTime pass to the picker.
        // Any other code is ignored here.
        switch (requestCode) {
            case 111:
                // A missing intent or missing extras fall back to an empty Bundle, whose getLong
                // yields 0. The handlers still ignore any result other than RESULT_OK.
                extras = (data != null && data.getExtras() != null)?data.getExtras():new Bundle();
                // SELECTED_TIME is in milliseconds; onStartTimePicked converts it to seconds.
                onStartTimePicked(resultCode, extras.getLong("SELECTED_TIME"));
                break;
            case 112:
                extras = (data != null && data.getExtras() != null)?data.getExtras():new Bundle();
                onEndTimePicked(resultCode, extras.getLong("SELECTED_TIME"));
                break;
        }
    }
}
