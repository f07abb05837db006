/*
 * Extends the print screen by reading launch extras into its fields, setting the layout, binding
 * views and click handlers, and then calling init. onCreate registers this instance's notifier
 * while the base class is created, so the later setContentView calls onViewChanged on this
 * activity. Extras are read before the layout is set, so init sees the order id and shop values.
 * The nested IntentBuilder writes the same extra keys that readExtras reads and starts the screen
 * from a fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.TaxInvoiceView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrintTaxInvoiceActivity_
    extends PrintTaxInvoiceActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier stateHolder = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during injection go to this instance's notifier; the previous
        // notifier is put back after the base onCreate so other screens keep theirs.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(stateHolder);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Setting the layout last triggers onViewChanged, which binds the views and then calls
        // init.
        setContentView(R.layout.ocha_activity_print_tax_invoice);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateHolder.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent refreshes the fields only; init is not called again here.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHolder.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Only keys that are present overwrite a field, so a missing memberId leaves it at 0 and a
     * missing mOrderId makes init close the screen.
     */
    private void readExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("shopRegisterNo")) {
                this.shopRegisterNo = extras.getString("shopRegisterNo");
            }
            if (extras.containsKey("shopTaxId")) {
                this.shopTaxId = extras.getString("shopTaxId");
            }
            if (extras.containsKey("memberId")) {
                this.memberId = extras.getLong("memberId");
            }
            if (extras.containsKey("mOrderId")) {
                this.mOrderId = extras.getString("mOrderId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.paymentList = ((ViewGroup) finder.internalFindViewById(R.id.oc_payment_list));
        this.closeButton = ((ImageView) finder.internalFindViewById(R.id.oc_btn_close));
        this.customerInfoView = finder.internalFindViewById(R.id.oc_charge_customer_info);
        this.buttonLayout = finder.internalFindViewById(R.id.oc_layout_button);
        this.taxInvoiceView = ((TaxInvoiceView) finder.internalFindViewById(R.id.issue_invoice_info));
        // The cancel and print buttons are not kept as fields; only their click handlers are set.
        View cancelButton = finder.internalFindViewById(R.id.oc_btn_cancel);
        View printButton = finder.internalFindViewById(R.id.oc_btn_print);
        View closeView = this.closeButton;
        // Each handler is attached only when its view exists in the layout.
        if (closeView!= null) {
            closeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrintTaxInvoiceActivity_.this.onCloseClicked();
                }

            }
            );
        }
        if (cancelButton!= null) {
            // Cancel does the same as close, so it also returns to the payment list when a row's
            // form is open.
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrintTaxInvoiceActivity_.this.onCloseClicked();
                }

            }
            );
        }
        if (printButton!= null) {
            printButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrintTaxInvoiceActivity_.this.onPrintClicked();
                }

            }
            );
        }
        // Called after every view field is set, because the presenter callbacks that init starts
        // update these views.
        init();
    }

    public static PrintTaxInvoiceActivity_ .IntentBuilder intentBuilder(Context context) {
        return new PrintTaxInvoiceActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends LaunchBuilder<PrintTaxInvoiceActivity_ .IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PrintTaxInvoiceActivity_ .class);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an activity
            // context; a plain context starts the screen without a request code, so no result
            // comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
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

        /**
         * Each setter writes the key that readExtras looks for; a key changed in only one place
         * would leave that field unset.
         */
        public PrintTaxInvoiceActivity_ .IntentBuilder setOrderId(String orderId) {
            return super.putString("mOrderId", orderId);
        }

        public PrintTaxInvoiceActivity_ .IntentBuilder setMemberId(long memberId) {
            return super.putLong("memberId", memberId);
        }

        public PrintTaxInvoiceActivity_ .IntentBuilder setShopRegisterNo(String shopRegisterNo) {
            return super.putString("shopRegisterNo", shopRegisterNo);
        }

        public PrintTaxInvoiceActivity_ .IntentBuilder setShopTaxId(String shopTaxId) {
            return super.putString("shopTaxId", shopTaxId);
        }

    }

}
