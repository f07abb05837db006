/*
 * Runs the edit-one-field screen. It copies the bar title, row title, preset text and numeric flag
 * from the launching intent into the parent's fields, inflates the layout, finds the action bar,
 * edit row and spinner, then calls the parent's init(). onCreate puts its own view notifier in
 * place while registering as a listener, then restores the old one. Each setContentView overload
 * fires the notifier, which leads to onViewChanged. The nested builder writes the bar title, row
 * title and preset text under the keys readExtras reads, and starts the screen for a result.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class ChangeStaffInfoActivity_ extends ChangeStaffInfoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components = new HashMap<>();

    /**
     * Returns a builder bound to this screen's class. Callers add extras and then call
     * startForResult.
     */
    public static ChangeStaffInfoBuilder createBuilder(Context context) {
        return new ChangeStaffInfoBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping the previous notifier and restoring it after super.onCreate ties the
        // registration in injectOnCreate to this instance's helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Extras go into the fields before the layout is set, so init() sees the titles, preset
        // text and numeric flag when onViewChanged runs.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged and through it
        // init().
        setContentView(R.layout.ocha_activity_change_staff_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading extras for a new intent updates the fields but does not run init() again, so
        // the shown titles and text stay as they were.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.actionBar = (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
        this.editRow = (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_edit_staff_info);
        this.loadingView = (View) hasViews.internalFindViewById(R.id.oc_loading_spinner);
        // init() needs actionBar and editRow to be set, so it runs only after both lookups. Any
        // setContentView call repeats this step.
        init();
    }

    private void readExtras() {
        final Bundle args = getIntent().getExtras();
        // Without extras every field keeps its value, so isInputNumeric stays false unless it was
        // set earlier. When extras exist, each absent key is skipped on its own.
        if (args == null) {
            return;
        }
        if (args.containsKey("barTitle")) {
            this.barTitle = args.getString("barTitle");
        }
        if (args.containsKey("editTitle")) {
            this.editTitle = args.getString("editTitle");
        }
        if (args.containsKey("editPresetText")) {
            this.editPresetText = args.getString("editPresetText");
        }
        if (args.containsKey("isInputNumeric")) {
            this.isInputNumeric = args.getBoolean("isInputNumeric");
        }
    }

    public static class ChangeStaffInfoBuilder extends ActivityIntentBuilder<ChangeStaffInfoBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public ChangeStaffInfoBuilder(Context context) {
            super(context, ChangeStaffInfoActivity_.class);
        }

        public ChangeStaffInfoBuilder setBarTitle(String value) {
            return super.extra("barTitle", value);
        }

        public ChangeStaffInfoBuilder setEditPresetText(String value) {
            return super.extra("editPresetText", value);
        }

        public ChangeStaffInfoBuilder setEditTitle(String value) {
            return super.extra("editTitle", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch targets are tried in this order: support fragment, fragment, activity
            // context, then a plain startActivity that cannot deliver a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
