/*
 * Wires the purchase screen's views and handlers onto PurchaseActivity through the
 * AndroidAnnotations notifier, and builds intents that launch it. onCreate registers the activity
 * with its own notifier, restores the previous one and then sets the layout. Each setContentView
 * variant fires onViewChanged, which binds tabList, contentContainer and loadingOverlay, hooks up
 * the back button and calls init. Results for request code 32 go to onPaymentResult.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PurchaseActivity_ extends PurchaseActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public void onViewChanged(HasViews finder) {
        // Lookups return null when the layout lacks an id; only the back button is null-checked
        // here.
        tabList = (RecyclerView) finder.internalFindViewById(R.id.purchase_tab_list);
        contentContainer = (FrameLayout) finder.internalFindViewById(R.id.purchase_detail_view);
        loadingOverlay = finder.internalFindViewById(R.id.oc_loading_spinner);

        {
            View view = finder.internalFindViewById(R.id.oc_btn_back);
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PurchaseActivity_.this.onCloseRequested();
                    }
                });
            }
        }

        // init runs after the fields above are bound, and runs again on every later setContentView
        // call.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 32 is routed; other codes reach only the superclass handler.
        switch (requestCode) {
            case 32:
                onPaymentResult(resultCode);
                break;
        }
    }

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in inject land on it, and
        // restoring it afterwards keeps other listeners from being attached here.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout fires viewInjector, which binds the fields and calls init, so init
        // cannot run before super.onCreate.
        setContentView(com.ochapos.th.R.layout.ocha_activity_purchase);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    private void inject(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PurchaseIntentBuilder builder(Context context) {
        return new PurchaseIntentBuilder(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    public static class PurchaseIntentBuilder
        extends LaunchBuilder<PurchaseIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public app.intent.Launcher createLauncher(int requestCode) {
            // The launch target is chosen in this order: support fragment, framework fragment, an
            // Activity context, and otherwise a plain startActivity, which ignores requestCode so
            // no result comes back.
            if (this.supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null ) {
                fragment.startActivityForResult(this.intent, requestCode, extras);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, extras);
            } else {
                this.context.startActivity(this.intent, extras);
            }
            return new app.intent.Launcher(this.context);
        }

        public PurchaseIntentBuilder(Context context) {
            super(context, PurchaseActivity_.class);
        }
    }
}
