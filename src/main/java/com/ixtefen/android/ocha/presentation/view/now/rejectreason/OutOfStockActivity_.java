/*
 * Prepares OutOfStockActivity: before super.onCreate it copies the cartItems list from the launch
 * extras and registers for view changes, and afterwards it sets the reject-order layout. Setting
 * that layout leads to onViewChanged and so to init. A result for request code 23 is unpacked into
 * a start and an end time and handed to onOutOfStockTimeSet. IntentBuilder launches from any
 * Context and stores the list under the key loadExtras_ reads.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OutOfStockActivity_
    extends OutOfStockActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents_ = new HashMap<Class<?> , Object> ();

    /**
     * Extras load first, so cartItems is filled before registration and before super.onCreate
     * runs.
     */
    private void injectAndLoadExtras_(final Bundle savedInstanceState) {
        loadExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Without the cartItems key the field is left untouched; setIntent reruns this to refresh it,
     * without calling init.
     */
    private void loadExtras_() {
        final Intent intent = getIntent();
        final Bundle extras_ = intent.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("cartItems")) {
                this.cartItems = (((ArrayList<CartItem> ) extras_.getSerializable("cartItems")));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 23 is handled; other codes reach only the superclass.
        switch (requestCode) {
            case 23 :
                // No data gives an empty Bundle, so both times read as 0, and onOutOfStockTimeSet
                // gets resultCode to decide whether to use them.
                final Bundle extras_23 = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                // These are the same START_TIME and END_TIME keys that SetTimeOutOfStockActivity
                // writes.
                final long startTime_23 = extras_23 .getLong("START_TIME");
                final long endTime_23 = extras_23 .getLong("END_TIME");
                onOutOfStockTimeSet(resultCode, startTime_23, endTime_23);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        injectAndLoadExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        // This call fires notifyViewChanged, which leads to onViewChanged and init.
        setContentView(R.layout.ocha_now_activity_reject_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent intent) {
        super.setIntent(intent);
        loadExtras_();
    }

    @Override
    public void setContentView(final View view, final android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injector_ .notifyViewChanged(this);
    }

    public static OutOfStockActivity_.IntentBuilder createBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(final HasViews target) {
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
        extends LaunchBuilder<OutOfStockActivity_.IntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * This builder's constructor sets neither fragment field, so launching takes the context
         * branches. An Activity starts the screen for a result with the request code, and any
         * other Context starts it with no result to return.
         */
        @Override
        public Launcher createLauncher(final int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public IntentBuilder(Context context) {
            super(context, OutOfStockActivity_.class);
        }

        public OutOfStockActivity_.IntentBuilder setCartItems(ArrayList<CartItem> cartItems) {
            return super.putSerializable("cartItems", cartItems);
        }

    }

}
