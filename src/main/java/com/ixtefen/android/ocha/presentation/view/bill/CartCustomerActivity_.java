/*
 * Wires the customer screen to its layout and launch data. onCreate installs this activity's
 * view-change notifier, reads the launch extras into the base fields, runs the base onCreate and
 * then sets the layout. Every setContentView variant notifies onViewChanged, which looks up the
 * views and attaches a watcher that keeps the take-away name in step with the customer input. Only
 * then does it call init, so init sees both the extras and the views. CartCustomerIntentBuilder
 * writes the extra keys that injectExtras_ reads and starts the screen for a result.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.intent.LaunchBuilder;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class CartCustomerActivity_
    extends CartCustomerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = (new HashMap<Class<?>, Object>());

    public static CartCustomerActivity_.CartCustomerIntentBuilder createIntentBuilder(Context context) {
        return new CartCustomerActivity_.CartCustomerIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap is scoped: registerOnViewChangedListener inside init_ attaches to
        // onViewChangedNotifier_, and the previous notifier is restored right after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate and before any view exists, so init later
        // reads the launch values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored; the instance notifier still calls
        // onViewChanged because this activity registered with it in init_.
        setContentView(R.layout.ocha_activity_cart_save_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its default of false, 0 or null. Each key
        // overwrites its field only when present, so absent keys leave earlier values in place,
        // which matters when setIntent re-injects.
        if (extras_ != null) {
            if (extras_.containsKey("tableNumber")) {
                tableNumber = extras_.getInt("tableNumber");
            }
            if (extras_.containsKey("dineType")) {
                // An absent dineType key leaves dineType null, and then init configures neither
                // the dine-in nor the take-away input.
                dineType = (DineType) extras_.getSerializable("dineType");
            }
            if (extras_.containsKey("takeAwayName")) {
                takeAwayName = extras_.getString("takeAwayName");
            }
            if (extras_.containsKey("isSaveTakeAwayBill")) {
                isSaveTakeAwayBill = extras_.getBoolean("isSaveTakeAwayBill");
            }
            // The extra key carries the suffix Megt while the field does not; the builder's
            // setSaveBillWithoutTable writes this same key.
            if (extras_.containsKey("isSaveBillWithoutTableMegt")) {
                isSaveBillWithoutTable = extras_.getBoolean("isSaveBillWithoutTableMegt");
            }
            if (extras_.containsKey("isModifyTakeAwayName")) {
                isModifyTakeAwayName = extras_.getBoolean("isModifyTakeAwayName");
            }
            if (extras_.containsKey("note")) {
                note = extras_.getString("note");
            }
            if (extras_.containsKey("customerNo")) {
                customerCount = extras_.getInt("customerNo");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras into the fields but does not rerun init, so views already set up keep
        // their earlier configuration.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout.
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.oc_customer_title));
        customerInput = ((OcEditText) hasViews.internalFindViewById(R.id.oc_customer_input));
        noteInput = ((OcEditText) hasViews.internalFindViewById(R.id.oc_note_input));
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        {
            // Looks up the customer input a second time as a plain TextView; if that view is
            // missing, the null check skips the watcher.
            TextView view = ((TextView)hasViews.internalFindViewById(R.id.oc_customer_input));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    public void afterTextChanged(Editable s) {
                        // Runs after each change to the customer input; updateTakeAwayName ignores
                        // screens that are not take-away.
                        CartCustomerActivity_.this.updateTakeAwayName();
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        // Called last so the fields above are bound before init touches them. Because the watcher
        // is already registered, it also sees text that init sets on the input, such as the
        // prefilled dine-in count.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned, not here.
        return ((T)(findViewById(id)));
    }

    /**
     * Each setter stores its value under the key injectExtras_ looks for and returns the builder
     * for chaining.
     */
    public static class CartCustomerIntentBuilder
        extends LaunchBuilder<CartCustomerActivity_.CartCustomerIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public CartCustomerIntentBuilder(Context context) {
            super(context, CartCustomerActivity_.class);
        }

        public CartCustomerActivity_.CartCustomerIntentBuilder setCustomerNo(int customerNo) {
            return super.putInt("customerNo", customerNo);
        }

        public CartCustomerActivity_.CartCustomerIntentBuilder setDineType(DineType dineType) {
            return super.putSerializable("dineType", dineType);
        }

        public CartCustomerActivity_.CartCustomerIntentBuilder setSaveBillWithoutTable(boolean saveBillWithoutTable) {
            return super.putBoolean("isSaveBillWithoutTableMegt", saveBillWithoutTable);
        }

        public CartCustomerActivity_.CartCustomerIntentBuilder setNote(String note) {
            return super.putString("note", note);
        }

        public CartCustomerActivity_.CartCustomerIntentBuilder setTableNumber(int tableNumber) {
            return super.putInt("tableNumber", tableNumber);
        }

        @Override
        public Launcher startForResult(int requestCode) {
            // Launch precedence is support fragment, then framework fragment, then an Activity
            // context. Any other context can only start the screen, so no result is delivered for
            // requestCode.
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
            // The returned Launcher wraps the builder's context.
            return new Launcher(this.context);
        }

    }

}
