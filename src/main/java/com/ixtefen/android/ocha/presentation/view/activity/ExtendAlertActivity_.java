/*
 * Binds ExtendAlertActivity at runtime through the AndroidAnnotations view notifier. onCreate
 * reads the two int extras before the base onCreate, then setContentView inflates the layout and
 * fires onViewChanged. onViewChanged looks up each view field, wires the click handlers, and
 * finally calls init. Because init runs from onViewChanged, calling any setContentView overload
 * again rebinds the views and reruns init. onActivityResult routes request codes 32 and 4104 to
 * the payment and plan result handlers. ExtendAlertActivityBuilder puts the extras into the intent
 * and starts the activity.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtendAlertActivity_ extends ExtendAlertActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged listeners registered during init_ go here, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in so that registerOnViewChangedListener in init_ targets
        // this instance, then restored once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, so the base onCreate runs before any view exists,
        // and init runs from the onViewChanged this call triggers.
        setContentView(R.layout.ocha_activity_extend_alert);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * A missing key leaves the field unchanged, which is 0 the first time.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("subscriptionAlertType")) {
                subscriptionAlertType = extras_.getInt("subscriptionAlertType");
            }
            if (extras_.containsKey("restrictionType")) {
                restrictionType = extras_.getInt("restrictionType");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The extras are reread, but the already-built alert is not set up again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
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

    /**
     * Only 32 (payment page) and 4104 (plan screen) are handled; other request codes only reach
     * the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        switch (requestCode) {
            case (32):
                onAirpayResult(responseCode);
                break;
            case (4104):
                onSubscriptionPlanResult(responseCode);
                break;
            default:
                break;
        }
    }

    /**
     * Lookups return null for ids the layout lacks, so each listener is attached only when its
     * view exists. Both action buttons lead to onActionClicked, both already-paid buttons to
     * onPrimaryButtonClicked, and the close button to onCloseClicked.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        alertLayout = hasViews.internalFindViewById(R.id.oc_extend_alert_layout);
        warningTitle = ((OcTextView) hasViews.internalFindViewById(R.id.g3));
        dayCount = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_day_number));
        dayLabel = ((OcTextView) hasViews.internalFindViewById(R.id.oc_day_label));
        alertDescription = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_alert_des));
        alertCheck = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_alert_check));
        alertButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_alert_btn));
        alreadyPaidButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_alert_already_paid));
        blockedLayout = hasViews.internalFindViewById(R.id.oc_extend_blocked_layout);
        blockedTitle = ((OcTextView) hasViews.internalFindViewById(R.id.gl3));
        blockedDescription = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_blocked_des));
        blockedCheck = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_blocked_check));
        blockedButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_blocked_btn));
        blockedAlreadyPaidButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_extend_blocked_already_paid));
        subscriptionAlertLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.layoutSubscriptionAlert));
        {
            View view = hasViews.internalFindViewById(R.id.oc_close_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExtendAlertActivity_.this.onCloseClicked();
                    }

                }
                );
            }
        }
        if (alertButton!= null) {
            alertButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExtendAlertActivity_.this.onActionClicked();
                }

            }
            );
        }
        if (blockedButton!= null) {
            blockedButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExtendAlertActivity_.this.onActionClicked();
                }

            }
            );
        }
        if (alreadyPaidButton!= null) {
            alreadyPaidButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExtendAlertActivity_.this.onPrimaryButtonClicked();
                }

            }
            );
        }
        if (blockedAlreadyPaidButton!= null) {
            blockedAlreadyPaidButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExtendAlertActivity_.this.onPrimaryButtonClicked();
                }

            }
            );
        }
        // Called last so that every field and listener is in place before setupAlertView uses
        // them.
        init();
    }

    public static ExtendAlertActivity_.ExtendAlertActivityBuilder builder(Context context) {
        return new ExtendAlertActivity_.ExtendAlertActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class ExtendAlertActivityBuilder
        extends LaunchBuilder<ExtendAlertActivity_.ExtendAlertActivityBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ExtendAlertActivityBuilder(Context context) {
            super(context, ExtendAlertActivity_.class);
        }

        /**
         * The extra keys must match the ones injectExtras_ reads.
         */
        public ExtendAlertActivity_.ExtendAlertActivityBuilder restrictionType(int restrictionType) {
            return super.putInt("restrictionType", restrictionType);
        }

        public ExtendAlertActivity_.ExtendAlertActivityBuilder subscriptionAlertType(int subscriptionAlertType) {
            return super.putInt("subscriptionAlertType", subscriptionAlertType);
        }

        /**
         * Starts from a support fragment if set, else a framework fragment, else an Activity
         * context. A plain context starts the activity without a result, so requestCode is ignored
         * in that case.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
            if (this.supportFragment!= null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.frameworkFragment!= null) {
                    this.frameworkFragment.startActivityForResult(this.intent, requestCode, this.extras);
                } else {
                    if (this.context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.extras);
                    } else {
                        this.context.startActivity(this.intent, this.extras);
                    }
                }
            }
            return new Launcher(this.context);
        }

    }

}
