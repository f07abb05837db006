/*
 * Binds a surcharge-management screen: it reads the cart id from the launching intent's extras
 * into the base activity's field. It locates the action bar and the surcharge list once the layout
 * is set, then calls the base activity's init. In onCreate, this activity's own notifier is made
 * current just long enough to register as its view listener. Setting the layout afterwards fires
 * onViewChanged, so views are bound and init runs only after super.onCreate has finished. The
 * nested builder launches this screen with the cart id as an extra.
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageSurchargeActivity_ extends ManageSurchargeActivity implements HasViews, OnViewChangedListener {
    /**
     * Builds the launch intent for this screen; createLauncher picks who starts it, in order:
     * support fragment, platform fragment, Activity context, any other context.
     */
    public static class ManageSurchargeIntentBuilder extends LaunchBuilder<ManageSurchargeActivity_.ManageSurchargeIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            // The support-fragment path passes only the intent and request code, so extras given
            // separately are not forwarded there.
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, i);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, i, this.extras);
                } else {
                    Context context = this.context;
                    // A non-Activity context cannot receive a result, so the screen is started
                    // plainly and the request code is dropped.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, i, this.extras);
                    } else {
                        context.startActivity(this.intent, this.extras);
                    }
                }
            }
            return new Launcher(this.context);
        }

        public ManageSurchargeIntentBuilder(Context context) {
            super(context, ManageSurchargeActivity_.class);
        }

        /**
         * The key "cartId" must match the one loadExtras reads back.
         */
        public ManageSurchargeActivity_.ManageSurchargeIntentBuilder setCartId(String str) {
            return super.putString("cartId", str);
        }
    }

    private final Map<Class<?>, Object> components = new HashMap();
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static ManageSurchargeActivity_.ManageSurchargeIntentBuilder createIntentBuilder(Context context) {
        return new ManageSurchargeActivity_.ManageSurchargeIntentBuilder(context);
    }

    private void inject(Bundle bundle) {
        // Registers with whatever notifier is current, which onCreate has just swapped to this
        // activity's viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves cartId unchanged, so an intent without the extra keeps the
            // previous value.
            if (extras.containsKey("cartId")) {
                this.cartId = extras.getString("cartId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.actionBar = (OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.recyclerView = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recycler_view_surcharges);
        init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap makes inject register this activity with viewInjector; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here triggers notifyViewChanged, which binds the views and then calls
        // init.
        setContentView(R.layout.ocha_activity_manage_surcharge);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Every setContentView overload notifies, so any later call binds the views again and runs
        // init again.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement intent refreshes cartId but does not re-run init.
        loadExtras();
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
