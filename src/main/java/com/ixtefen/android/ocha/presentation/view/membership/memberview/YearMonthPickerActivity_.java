/*
 * Adds to the year/month picker screen the code that copies launch extras into its year, month and
 * day fields, finds the three edit fields and the cancel and confirm buttons, and launches the
 * screen through a builder. onCreate reads the extras before the parent's onCreate runs and sets
 * the layout afterwards. Setting the layout fires the view-changed notifier, whose callback finds
 * the views, attaches the button listeners and only then calls init, so init sees both the extras
 * and the views. The nested builder writes the same keys that readExtras reads, and starts the
 * screen from a fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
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

public final class YearMonthPickerActivity_ extends YearMonthPickerActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this screen's view-changed listeners; each setContentView overload fires it, so
     * onViewChanged runs every time a layout is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Relies on onCreate having made injector the current notifier, so that this registration
     * lands on this instance; the saved-state bundle is not read.
     */
    private void injectFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * A field is overwritten only when its key is present, so a missing key keeps the parent's
     * value, and with no extras at all nothing changes; the "dayOfMonth" key fills day.
     */
    private void readExtras() {
        BaseBundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (arguments.containsKey("year")) {
                this.year = arguments.getInt("year");
            }
            if (arguments.containsKey("month")) {
                this.month = arguments.getInt("month");
            }
            if (arguments.containsKey("dayOfMonth")) {
                this.day = arguments.getInt("dayOfMonth");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.edtDay = finder.internalFindViewById(R.id.edtDay);
        this.edtMonth = finder.internalFindViewById(R.id.edtMonth);
        this.edtYear = finder.internalFindViewById(R.id.edtYear);
        View cancel = finder.internalFindViewById(R.id.btnCancel);
        View done = finder.internalFindViewById(R.id.btnConfirm);
        // If the layout has no such button, the lookup gives null and that button simply gets no
        // listener.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YearMonthPickerActivity_.this.cancel();
                }
            });
        }
        if (done != null) {
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YearMonthPickerActivity_.this.confirmSelection();
                }
            });
        }
        // Runs last so that init can rely on the three edit fields having been looked up.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this screen's notifier the current one during injection and the parent's creation,
        // then restores the previous one, so the listeners registered in between go to this
        // instance.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Runs after the previous notifier is restored; the overridden setContentView then fires
        // injector, which reaches onViewChanged.
        setContentView(R.layout.oc_act_year_month_picker);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so a new intent updates only the fields whose keys it carries.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static YearMonthPickerBuilder intent(Context context) {
        return new YearMonthPickerBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static class YearMonthPickerBuilder extends LaunchBuilder<YearMonthPickerBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            androidx.fragment.app.Fragment fragment2 = this.supportFragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment3 = this.fragment;
                if (fragment3 != null) {
                    fragment3.startActivityForResult(this.intent, requestCode, this.extras);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.extras);
                    } else {
                        context.startActivity(this.intent, this.extras);
                    }
                }
            }
            // The returned Launcher wraps the same context whichever route was taken.
            return new Launcher(this.context);
        }

        public YearMonthPickerBuilder(Context context) {
            super(context, YearMonthPickerActivity_.class);
        }

        /**
         * Stored under "dayOfMonth", the key that readExtras maps to day; the key strings here and
         * in readExtras must stay the same.
         */
        public YearMonthPickerBuilder day(int i) {
            return super.putInt("dayOfMonth", i);
        }

        public YearMonthPickerBuilder month(int i) {
            return super.putInt("month", i);
        }

        public YearMonthPickerBuilder year(int i) {
            return super.putInt("year", i);
        }
    }
}
