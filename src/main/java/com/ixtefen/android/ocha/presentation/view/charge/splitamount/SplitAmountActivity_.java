/*
 * Subclass that copies the launch extras into the activity's fields, binds its views, runs init
 * and offers a builder for the launching intent. onCreate installs its own notifier around
 * super.onCreate and reads the extras before it, so the fields are filled before any view work.
 * setContentView then notifies onViewChanged, which binds four views and calls init.
 * IntentBuilder_ writes the same keys that injectExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitamount;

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


import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import payment.ChargeState;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplitAmountActivity_ extends SplitAmountActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanHolder_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the listener registration in initialize go to this instance's
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

        // This runs after super.onCreate, and the overridden setContentView notifies listeners,
        // which leads to onViewChanged and init.
        setContentView(R.layout.ocha_activity_split_amount);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // A missing key leaves the field default. That is memberId 0 (so no order is created),
        // null money values and isKitchenNotePrinted false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("tableName")) {
                tableName = extras.getString("tableName");
            }
            if (extras.containsKey("memberId")) {
                memberId = extras.getLong("memberId");
            }
            if (extras.containsKey("moneyPayable")) {
                moneyPayable = (BigDecimal) extras.getSerializable("moneyPayable");
            }
            if (extras.containsKey("redeemedMoney")) {
                redeemedMoney = (BigDecimal) extras.getSerializable("redeemedMoney");
            }
            if (extras.containsKey("redeemedPoints")) {
                redeemedPoints = extras.getLong("redeemedPoints");
            }
            if (extras.containsKey("isKitchenNotePrinted")) {
                isKitchenNotePrinted = extras.getBoolean("isKitchenNotePrinted");
            }
            if (extras.containsKey("zendeVoChargeInfoData")) {
                zendeVoChargeInfoData = (ChargeState) extras.getSerializable("zendeVoChargeInfoData");
            }
        }
    }

    /**
     * Every setContentView variant notifies, so each call binds the views again and runs init
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four views are bound before init runs, because init uses actionBar and viewPager and
        // the callbacks use loadingSpinner and bottomBackground.
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        viewPager = ((OcViewPager) hasViews.internalFindViewById(R.id.oc_viewpager_payment));
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        bottomBackground = hasViews.internalFindViewById(R.id.oc_bg_bottom);
        init();
    }

    /**
     * Extras are re-read over the current fields, and a key absent from the new intent keeps the
     * old value. init does not run again, so remainingAmount keeps its value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static SplitAmountActivity_.IntentBuilder_ intent(Context context) {
        return new SplitAmountActivity_.IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Each setter stores its value under the same key that injectExtras reads, so the two must
     * stay in step. The money values and the charge state go in as Serializable.
     */
    public static class IntentBuilder_ extends LaunchBuilder<SplitAmountActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplitAmountActivity_.class);
        }

        /**
         * Launches from the support fragment first, then the platform fragment, then an Activity
         * context, each of which returns a result under requestCode.
         */
        @Override
        public Launcher startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragmentSupport = this.fragmentSupport_;
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment_;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    Context launchContext = context;
                    if (launchContext instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) launchContext), intent, requestCode, extras);
                    } else {
                        // A non-Activity context starts the screen without a result, so
                        // requestCode is not used.
                        launchContext.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public SplitAmountActivity_.IntentBuilder_ tableName(String tableName) {
            return super.putString("tableName", tableName);
        }

        public SplitAmountActivity_.IntentBuilder_ memberId(long memberId) {
            return super.putLong("memberId", memberId);
        }

        public SplitAmountActivity_.IntentBuilder_ moneyPayable(BigDecimal moneyPayable) {
            return super.putSerializable("moneyPayable", moneyPayable);
        }

        public SplitAmountActivity_.IntentBuilder_ redeemedMoney(BigDecimal redeemedMoney) {
            return super.putSerializable("redeemedMoney", redeemedMoney);
        }

        public SplitAmountActivity_.IntentBuilder_ redeemedPoints(long redeemedPoints) {
            return super.putLong("redeemedPoints", redeemedPoints);
        }

        public SplitAmountActivity_.IntentBuilder_ isKitchenNotePrinted(boolean isKitchenNotePrinted) {
            return super.putBoolean("isKitchenNotePrinted", isKitchenNotePrinted);
        }

        public SplitAmountActivity_.IntentBuilder_ zendeVoChargeInfoData(ChargeState zendeVoChargeInfoData) {
            return super.putSerializable("zendeVoChargeInfoData", zendeVoChargeInfoData);
        }
    }

}
