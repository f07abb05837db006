/*
 * Binds the merge-bill selection screen and routes the table picker's result back to it. onCreate
 * makes this activity's notifier current just long enough to register as its view listener. The
 * layout set after super.onCreate fires onViewChanged, which looks up every view, wires the bill
 * tab click and calls init. Only results for request code 289 are handled; the selected cart id is
 * read from the returned extras under "KEY_SELECT_CART_ID". The nested builder starts the screen
 * with no extras of its own.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.presentation.view.table.view.SavedBillView;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesLayout;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MergeCartSelectActivity_ extends MergeCartSelectActivity implements HasViews, OnViewChangedListener {
    /**
     * Starts the screen with the same target order as createLauncher shows: support fragment,
     * platform fragment, Activity for result, else a plain start.
     */
    public static class MergeCartSelectIntentBuilder extends LaunchBuilder<MergeCartSelectActivity_.MergeCartSelectIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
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
                        // A non-Activity context starts the screen without a result, so the
                        // request code is dropped.
                        context.startActivity(this.intent, this.extras);
                    }
                }
            }
            return new Launcher(this.context);
        }

        public MergeCartSelectIntentBuilder(Context context) {
            super(context, MergeCartSelectActivity_.class);
        }
    }

    private final Map<Class<?>, Object> components = new HashMap();
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static MergeCartSelectActivity_.MergeCartSelectIntentBuilder createIntentBuilder(Context context) {
        return new MergeCartSelectActivity_.MergeCartSelectIntentBuilder(context);
    }

    private void inject(Bundle bundle) {
        // Only registers for view changes; this screen reads no intent extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // All views are bound before init runs, since init and the view callbacks use them
        // directly.
        this.actionBar = (OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.billTab = viewFinder.internalFindViewById(R.id.oc_tab_bill);
        this.dineInTopBar = (LinearLayout) viewFinder.internalFindViewById(R.id.oc_layout_dinein_top_bar);
        this.tablesContainer = (TablesLayout) viewFinder.internalFindViewById(R.id.oc_tables_container);
        this.pageRecyclerView = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_page);
        this.savedBillsView = (SavedBillView) viewFinder.internalFindViewById(R.id.oc_view_saved_bills);
        this.tableAreaContainer = (ScrollView) viewFinder.internalFindViewById(R.id.oc_table_area_container);
        this.emptyLayout = viewFinder.internalFindViewById(R.id.oc_layout_empty);
        this.loadingSpinner = viewFinder.internalFindViewById(R.id.oc_loading_spinner);
        View view = this.billTab;
        // The bill tab click is wired only if the layout contains that view.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MergeCartSelectActivity_.this.selectBillTab();
                }
            });
        }
        init();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only results from the table picker, started with request code 289, are handled here.
        if (i != 289) {
            return;
        }
        if (intent == null || intent.getExtras() == null) {
            // With no intent or no extras, getString on a fresh Bundle yields null, so
            // onCartSelectResult still runs with a null id.
            onCartSelectResult(i2, new Bundle().getString("KEY_SELECT_CART_ID"));
        } else {
            onCartSelectResult(i2, intent.getExtras().getString("KEY_SELECT_CART_ID"));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap makes inject register this activity with viewInjector; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here fires onViewChanged, so views are bound and init runs after
        // super.onCreate.
        setContentView(R.layout.ocha_activity_merge_cart_select);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Every setContentView overload notifies, so any later call binds the views again and runs
        // init again.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
