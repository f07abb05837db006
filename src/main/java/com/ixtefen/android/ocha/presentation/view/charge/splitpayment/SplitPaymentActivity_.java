/*
 * Binds the split-payment activity to its layout and launch extras. onCreate swaps in its own
 * view-change notifier, reads the extras, runs the base onCreate, restores the notifier and then
 * sets the layout. Each setContentView call triggers onViewChanged, which binds the action bar,
 * pager and spinner and then runs init. IntentBuilder writes the same three extra keys that
 * readIntentExtras reads back.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import app.intent.Launcher;
import app.intent.LaunchBuilder;
import payment.ChargeState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitPaymentActivity_
    extends SplitPaymentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view-change listener; the setContentView overrides notify it
     * directly.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> instanceCache = new HashMap<Class<?> , Object>();

    /**
     * The views are injected and the extras read before super.onCreate, so init later sees
     * billPrintCount, cartId and zendeVoChargeInfo.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Absent keys leave fields at their defaults; this runs at creation and again whenever
     * setIntent supplies a new intent.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return ;
        }
        if (extras.containsKey("currentBillPrintCount")) {
            this.billPrintCount = extras.getInt("currentBillPrintCount");
        }
        if (extras.containsKey("cartId")) {
            this.cartId = extras.getString("cartId");
        }
        if (extras.containsKey("zendeVoChargeInfoData")) {
            // This is read back as a ChargeState, matching setZendeVoChargeInfo in
            // IntentBuilder.
            this.zendeVoChargeInfo = ((ChargeState) extras.getSerializable("zendeVoChargeInfoData"));
        }
    }

    /**
     * Runs on every setContentView call, so each call rebinds the views and runs init again.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.actionBar = ((OcActionBar)finder.internalFindViewById(R.id.oc_action_bar));
        this.viewPager = ((OcViewPager)finder.internalFindViewById(R.id.oc_viewpager_payment));
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored after
        // super.onCreate so other injections are unaffected.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after the notifier is restored, but this.injectionHelper still reaches
        // onViewChanged because the listener was registered while it was current.
        setContentView(R.layout.ocha_activity_split_payment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static SplitPaymentActivity_ .IntentBuilder createIntentBuilder(Context context) {
        return new SplitPaymentActivity_ .IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails only where the result is used.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends LaunchBuilder<SplitPaymentActivity_ .IntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SplitPaymentActivity_ .class);
        }

        /**
         * Writes the cartId key that readIntentExtras reads into cartId.
         */
        public SplitPaymentActivity_ .IntentBuilder setCartId(String cartId) {
            return super.putString("cartId", cartId);
        }

        public SplitPaymentActivity_ .IntentBuilder setBillPrintCount(int billPrintCount) {
            // Stored under currentBillPrintCount, which readIntentExtras maps back to
            // billPrintCount.
            return super.putInt("currentBillPrintCount", billPrintCount);
        }

        public SplitPaymentActivity_ .IntentBuilder setZendeVoChargeInfo(ChargeState zendeVoChargeInfo) {
            return super.putSerializable("zendeVoChargeInfoData", zendeVoChargeInfo);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity for a result; a
         * plain Context starts the activity without a result, so requestCode is dropped.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
            if (this.supportFragment!= null) {
                // This branch passes no extras bundle, unlike the two branches below.
                this.supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.frameworkFragment!= null) {
                    this.frameworkFragment.startActivityForResult(intent, requestCode, extras);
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

    }

}
