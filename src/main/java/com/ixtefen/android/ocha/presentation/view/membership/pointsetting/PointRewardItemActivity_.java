/*
 * Adds to the point-reward item screen the code that takes the item list and the edit-mode flag
 * from the launch extras, and attaches click listeners to the select-all and clear-search views.
 * It also launches the screen through a builder. onCreate makes this screen's notifier current,
 * reads the extras, runs the parent's onCreate, restores the notifier and then sets the layout.
 * That last step fires onViewChanged, which attaches the two click listeners and calls init. The
 * builder's two setters write the keys that readExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.membership.pointsetting;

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

import app.item.Item;

import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointRewardItemActivity_ extends PointRewardItemActivity implements HasViews, OnViewChangedListener {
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
     * The list comes back through an unchecked raw ArrayList cast, so a value of another type
     * under this key throws ClassCastException. Absent keys keep the parent's values; for example,
     * a launch without "isEditMode" leaves editMode unchanged.
     */
    private void readExtras() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (arguments.containsKey("mPointRewardItemList")) {
                this.itemList = (ArrayList) arguments.getSerializable("mPointRewardItemList");
            }
            if (arguments.containsKey("isEditMode")) {
                this.editMode = arguments.getBoolean("isEditMode");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both views are looked up before either listener is attached; a view missing from the
        // layout is skipped rather than causing a failure.
        View selectAllView = finder.internalFindViewById(R.id.oc_select_all);
        View clearSearchView = finder.internalFindViewById(R.id.oc_clear_search);
        if (selectAllView != null) {
            selectAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PointRewardItemActivity_.this.toggleSelectAll();
                }
            });
        }
        if (clearSearchView != null) {
            clearSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PointRewardItemActivity_.this.clearSearchText();
                }
            });
        }
        // Runs after both listeners are attached, so init works with the views already wired.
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
        setContentView(R.layout.ocha_activity_items_included_in_point_system);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so a new intent replaces only the list or flag whose key it
        // carries.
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

    public static PointRewardItemBuilder createBuilder(Context context) {
        return new PointRewardItemBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static class PointRewardItemBuilder extends LaunchBuilder<PointRewardItemBuilder> {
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

        public PointRewardItemBuilder(Context context) {
            super(context, PointRewardItemActivity_.class);
        }

        public PointRewardItemBuilder setEditMode(boolean z) {
            return super.putBoolean("isEditMode", z);
        }

        /**
         * The items are stored as a Serializable under "mPointRewardItemList", the key that
         * readExtras casts back into itemList.
         */
        public PointRewardItemBuilder setPointRewardItemList(ArrayList<Item> arrayList) {
            return super.putSerializable("mPointRewardItemList", arrayList);
        }
    }
}
