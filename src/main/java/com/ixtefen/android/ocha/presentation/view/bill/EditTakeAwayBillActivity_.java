/*
 * Binds the take-away bill screen to its layout and its one launch extra, the cart id, and
 * supplies a builder that starts it. onCreate installs this instance's notifier, registers the
 * activity and loads extras before the superclass onCreate, then restores the previous notifier
 * and sets the layout, which fires onViewChanged. That callback binds eight view fields, attaches
 * the delete and view-bill click handlers, and calls init last. onActivityResult hands the reason
 * screen's answer for request code 100 to onDeleteReasonResult.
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

public final class EditTakeAwayBillActivity_ extends EditTakeAwayBillActivity implements HasViews, OnViewChangedListener {

    /**
     * Current notifier only during inject and the superclass onCreate; the setContentView
     * overloads notify it so view binding and init follow every layout change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap();

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.loadExtras();
    }

    private void loadExtras() {
        // cartId is set only when the key is present. With no extras it keeps its previous value,
        // which init then passes to loadCart.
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
        this.noteInput = finder.internalFindViewById(R.id.oc_note_input);
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.takeAwayText = finder.internalFindViewById(R.id.oc_tv_take_away);
        this.queueNumberText = finder.internalFindViewById(R.id.oc_tv_queue_number);
        this.deliveryLayout = finder.internalFindViewById(R.id.oc_delivery_layout);
        this.collectSelection = finder.internalFindViewById(R.id.oc_customer_collect_selection);
        this.providerContainer = finder.internalFindViewById(R.id.oc_provider_container);

        // Both buttons are looked up only to attach handlers, so one local is reused; a button
        // missing from the layout gets no handler.
        View button = finder.internalFindViewById(R.id.oc_btn_delete_bill);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTakeAwayBillActivity_.this.openDeleteReason();
                }
            });
        }

        button = finder.internalFindViewById(R.id.oc_btn_view_bill);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTakeAwayBillActivity_.this.btnViewBill();
                }
            });
        }

        // init comes after every lookup because it uses the action bar, note input and provider
        // container bound above.
        this.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Missing data yields an empty Bundle, so the reason is null, which
                // onDeleteReasonResult ignores. Request code 100 matches the one openDeleteReason
                // uses.
                Bundle extra = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                onDeleteReasonResult(resultCode, extra.getString("CART_EDIT_DELETE_REASON"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be in place before super.onCreate, and setContentView must come last because
        // it triggers onViewChanged and with it init.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        this.setContentView(R.layout.ocha_activity_edit_take_away_bill);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes cartId only; the cart is not loaded again.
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

    public static EditTakeAwayBillActivity_.EditTakeAwayBillActivityBuilder newBuilder(Context context) {
        return new EditTakeAwayBillActivity_.EditTakeAwayBillActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static class EditTakeAwayBillActivityBuilder extends LaunchBuilder<EditTakeAwayBillActivity_.EditTakeAwayBillActivityBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context;
            // only a plain Context falls back to startActivity, where no result comes back and
            // requestCode has no effect.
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


        public EditTakeAwayBillActivityBuilder(Context context) {
            super(context, EditTakeAwayBillActivity_.class);
        }

        public EditTakeAwayBillActivity_.EditTakeAwayBillActivityBuilder setCartId(String cartId) {
            // Uses the same cartId key that loadExtras reads.
            return super.putString("cartId", cartId);
        }
    }
}
