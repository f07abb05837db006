/*
 * Subclass of RegionSelectActivity that binds its views and intent extras through the
 * AndroidAnnotations view-change notifier, and offers a builder for launching it. onCreate
 * registers this instance as a listener and reads the "regionId" extra; setContentView then fires
 * onViewChanged, which looks up the three views and calls init. The builder writes the same
 * "regionId" key that loadExtras reads, so the initial selection travels through the intent.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class RegionSelectActivity_ extends RegionSelectActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * This instance's notifier is made current only around injectState and super.onCreate, so the
     * registration lands on this activity's helper; the previous notifier is then restored.
     * setContentView comes last because the notification it triggers calls init, which needs the
     * extras already loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.ocha_activity_region_select);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    /**
     * Rereading extras keeps selectedRegionId in step when the activity is handed a new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static RegionSelectActivityBuilder createBuilder(Context context) {
        return new RegionSelectActivityBuilder(context);
    }

    /**
     * Views are assigned before init, which uses all of them. Every setContentView overload ends
     * up here, so each layout change runs init again.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
        recyclerView = (RecyclerView) finder.internalFindViewById(R.id.region_list);
        loadingView = (View) finder.internalFindViewById(R.id.oc_loading_spinner);
        init();
    }

    /**
     * selectedRegionId stays at -1 when there are no extras or no "regionId" key.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("regionId")) {
                selectedRegionId = extras_.getLong("regionId");
            }
        }
    }

    public static class RegionSelectActivityBuilder
            extends
            ActivityIntentBuilder<RegionSelectActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public RegionSelectActivityBuilder(Context context) {
            super(context, RegionSelectActivity_.class);
        }

        public RegionSelectActivityBuilder setRegionId(long regionId) {
            return (RegionSelectActivity_.RegionSelectActivityBuilder) super
                    .extra("regionId", regionId);
        }

        /**
         * The launch target is picked in order: support fragment, framework fragment, then an
         * Activity context. Any other context starts the activity without a request code, so no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int code) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, code);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, code, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context,
                        intent, code, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}
