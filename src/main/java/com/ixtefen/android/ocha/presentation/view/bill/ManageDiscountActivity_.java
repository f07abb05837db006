/*
 * Binds the discount screen to its layout and its cart-id extra, and supplies a builder that
 * starts it. onCreate makes this instance's notifier current, registers the activity and reads the
 * cart id before the superclass onCreate, then restores the previous notifier and sets the layout.
 * Setting the layout fires onViewChanged, which binds the action bar and list and then calls init,
 * so init finds both the cart id and the views ready.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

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

public final class ManageDiscountActivity_ extends ManageDiscountActivity implements HasViews, OnViewChangedListener {

    /**
     * Current notifier only while inject and the superclass onCreate run; each setContentView
     * overload notifies it afterwards.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap();

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.loadExtras();
    }

    private void loadExtras() {
        // cartId changes only when the key is present. If it is missing or empty, init closes the
        // screen.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cartId")) {
                this.cartId = bundle.getString("cartId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.actionBar = finder.internalFindViewById(R.id.oc_action_bar);
        this.recyclerView = finder.internalFindViewById(R.id.oc_recycler_view_discounts);
        // init runs after both views are bound because it configures the action bar and the list.
        this.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap and inject precede super.onCreate so the cart id is loaded first; the
        // layout is set last because it triggers init.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        this.setContentView(R.layout.ocha_activity_manage_discount);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes cartId only; no new search is started.
        this.loadExtras();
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

    public static ManageDiscountActivity_.ManageDiscountActivityBuilder newBuilder(Context context) {
        return new ManageDiscountActivity_.ManageDiscountActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static class ManageDiscountActivityBuilder extends LaunchBuilder<ManageDiscountActivity_.ManageDiscountActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context,
            // passing extras as options except for the support fragment. A plain Context uses
            // startActivity, which returns no result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.extras);
            } else {
                this.context.startActivity(this.intent, this.extras);
            }

            return new Launcher(this.context);
        }

        public ManageDiscountActivityBuilder(Context context) {
            super(context, ManageDiscountActivity_.class);
        }

        public ManageDiscountActivity_.ManageDiscountActivityBuilder setCartId(String cartId) {
            // Writes the cartId key that loadExtras reads.
            return super.putString("cartId", cartId);
        }
    }
}
