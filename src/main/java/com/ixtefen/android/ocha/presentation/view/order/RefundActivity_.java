/*
 * The activity that is actually launched: it loads refundData and isSecondary from the intent
 * extras, inflates the refund layout, looks up every view the parent uses, attaches the click
 * handlers and then calls init. In onCreate the extras are loaded before super.onCreate, so the
 * parent sees isSecondary, and setContentView comes after, which fires onViewChanged and with it
 * the binding and init. The nested builder puts the same extra keys into the intent and starts the
 * screen for a result from a support fragment, a framework fragment or an activity.
 */
package com.ixtefen.android.ocha.presentation.view.order;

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


import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundActivity_ extends RefundActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Receives the view-changed notification after each setContentView and passes it to
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> sharedObjects_ = new HashMap<Class<?>, Object>( );

    /**
     * Registers this activity as the view-changed listener while its notifier is current, then
     * loads the extras.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * A missing key leaves that field as it was, so refundData stays null and isSecondary stays
     * false.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();

        if (extras_ != null) {
            if (extras_.containsKey("refundData")) {
                refundData = ((RefundPaymentData) extras_.getSerializable("refundData"));
            }
            if (extras_.containsKey("isSecondary")) {
                isSecondary = (extras_.getBoolean("isSecondary"));
            }
        }
    }

    @Override()
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of the setup and restores the
        // previous one before the layout is set.
        OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        // Setting the layout triggers onViewChanged, which binds the views and runs init.
        setContentView(R.layout.ocha_activity_refund);
    }

    @Override
    public void setIntent(Intent intent) {
        // Reloads the extras for a new intent; the views and the init setup are not rebuilt.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Looks up each view by id from the inflated layout, then attaches the click handlers.
        actionBar = ((OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar));
        reasonSection = viewFinder.internalFindViewById(R.id.oc_reason_section);
        reasonContainer = viewFinder.internalFindViewById(R.id.oc_reason_container);
        returnGoodsReasonText = viewFinder.internalFindViewById(R.id.oc_text_reason_return_goods);
        accidentalChargeReasonText = viewFinder.internalFindViewById(R.id.oc_text_reason_accidental_charge);
        cancelledOrderReasonText = viewFinder.internalFindViewById(R.id.oc_text_reason_cancelled_order);
        otherReasonEdit = viewFinder.internalFindViewById(R.id.oc_edit_reason_other);
        amountSection = viewFinder.internalFindViewById(R.id.oc_amount_section);
        amountContainer = viewFinder.internalFindViewById(R.id.oc_amount_container);
        refundPriceEdit = viewFinder.internalFindViewById(R.id.oc_edit_refund_price);
        refundPaymentSection = viewFinder.internalFindViewById(R.id.oc_refund_payment_section);
        refundPaymentContainer = viewFinder.internalFindViewById(R.id.oc_refund_payment_container);
        refundButton = viewFinder.internalFindViewById(R.id.oc_btn_refund);
        selectRefundMethodButton = viewFinder.internalFindViewById(R.id.oc_btn_select_refund_method);
        refundHintText = viewFinder.internalFindViewById(R.id.oc_refund_hint);
        View view_oc_text_reason_return_goods = returnGoodsReasonText;
        // Each listener is attached only if its view exists in the layout, so a missing view is
        // skipped instead of failing.
        if (view_oc_text_reason_return_goods!= null) {
            view_oc_text_reason_return_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReasonSelected(view);
                }
            });
        }
        View view_oc_text_reason_accidental_charge = accidentalChargeReasonText;
        if (view_oc_text_reason_accidental_charge!= null) {
            view_oc_text_reason_accidental_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReasonSelected(view);
                }
            });
        }
        View view_oc_text_reason_cancelled_order = cancelledOrderReasonText;
        if (view_oc_text_reason_cancelled_order!= null) {
            view_oc_text_reason_cancelled_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReasonSelected(view);
                }
            });
        }
        View view_oc_edit_reason_other = otherReasonEdit;
        if (view_oc_edit_reason_other!= null) {
            view_oc_edit_reason_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReasonSelected(view);
                }
            });
        }
        View view_oc_btn_refund = refundButton;
        if (view_oc_btn_refund!= null) {
            view_oc_btn_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefundClicked();
                }
            });
        }
        View view_oc_btn_select_refund_method = selectRefundMethodButton;
        if (view_oc_btn_select_refund_method!= null) {
            view_oc_btn_select_refund_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMethodSelection();
                }
            });
        }
        // Runs last so that init sees every bound view and the extras loaded earlier.
        init();
    }

    public static RefundActivityBuilder createBuilder(Context context) {
        return new RefundActivityBuilder(context);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class RefundActivityBuilder
        extends LaunchBuilder<RefundActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public RefundActivityBuilder(Context context) {
            super(context, RefundActivity_.class);
        }

        @Override
        public Launcher createLauncher(int id) {
            // Tries the support fragment, then the framework fragment, then an Activity context,
            // so the result goes to whichever exists first; a non-Activity context starts the
            // screen without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, id);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, id, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, id, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public RefundActivityBuilder setSecondary(boolean secondary) {
            // The key must match the one loadExtras reads.
            return super.putBoolean("isSecondary", secondary);
        }

        public RefundActivityBuilder setRefundData(RefundPaymentData refundData) {
            // RefundPaymentData travels as a Serializable and is read back under the same
            // "refundData" key.
            return super.putSerializable("refundData", refundData);
        }

    }

}
