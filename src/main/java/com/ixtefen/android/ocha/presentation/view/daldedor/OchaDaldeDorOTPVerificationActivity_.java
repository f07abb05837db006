/*
 * Reads the verification screen's launch extras into its fields, binds its views, and provides a
 * builder that writes those extras. inject registers for view callbacks and loads extras before
 * super.onCreate, so the fields are set before setContentView fires onViewChanged. onViewChanged
 * binds the action bar, hint, input and OK button, hooks the OK click and a text watcher on the
 * input, then calls initViews. setIntent reloads extras whenever the intent is replaced. Each
 * named builder setter writes its value under the same key that loadExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import address.selection.Address;
import address.selection.ShopOwner;

import app.intent.LaunchBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OchaDaldeDorOTPVerificationActivity_
        extends OchaDaldeDorOTPVerificationActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> extraComponents = new HashMap<>();

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is read only when present. Missing keys leave isCreateBranch false, fromShopId
        // 0 and the object fields null.
        if (extras_ != null) {
            if (extras_.containsKey("chainShop")) {
                // The stored value is cast to ChainShop, so a value of another type under this key
                // fails with a ClassCastException.
                chainShop = ((ChainShop) extras_.getSerializable("chainShop"));

            }
            if (extras_.containsKey("isCreateBranch")) {
                isCreateBranch = (extras_.getBoolean("isCreateBranch"));

            }
            if (extras_.containsKey("shopName")) {
                shopName = (extras_.getString("shopName"));

            }
            if (extras_.containsKey("shopAddress")) {
                shopAddress = ((Address) extras_.getSerializable("shopAddress"));

            }
            if (extras_.containsKey("fromShopId")) {
                fromShopId = (extras_.getLong("fromShopId"));

            }
            if (extras_.containsKey("branchOwner")) {
                branchOwner = ((ShopOwner) extras_.getSerializable("branchOwner"));

            }
        }
    }

    @Override
    public void onViewChanged(HasViews holder) {
        actionBar = ((OcActionBar) holder.internalFindViewById(R.id.oc_action_bar));
        otpHintText = ((TextView) holder.internalFindViewById(R.id.oc_otp_hint_text));
        otpInput = ((EditText) holder.internalFindViewById(R.id.oc_otp_input));
        okButton = (holder.internalFindViewById(R.id.oc_ok_button));
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onOkClicked();
                }

            });
        }
        {
            // The same input is looked up again as a TextView so a watcher can be attached to it.
            TextView view_otpInput = ((TextView) holder.internalFindViewById(R.id.oc_otp_input));

            if (view_otpInput != null) {
                view_otpInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // OK enablement is recomputed after every edit; for example, clearing the
                        // field disables OK.
                        updateOkButton();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        // initViews runs last, once the views, listeners and extras-backed fields above are in
        // place.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // The layout is set after super.onCreate, and the overload below then fires onViewChanged.
        setContentView(R.layout.ocha_chain_store_otp_page);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed. initViews does not run again, so the hint text and
        // presenter set up earlier stay as they are.
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder builder(Context context) {
        return new OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder(context);
    }

    public static class OtpVerificationActivityBuilder
            extends LaunchBuilder<OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int launcherType) {
            // A support fragment takes priority, then a platform fragment, then the context; a
            // non-activity context starts the screen without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, launcherType);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, launcherType, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, launcherType, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public OtpVerificationActivityBuilder(Context context) {
            super(context, OchaDaldeDorOTPVerificationActivity_.class);
        }

        /**
         * Each setter stores one extra under the key loadExtras reads. Create mode uses
         * isCreateBranch(true) with shopName, shopAddress, fromShopId and branchOwner; update mode
         * uses chainShop.
         */
        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder branchOwner(ShopOwner branchOwner) {
            return super.putSerializable("branchOwner", branchOwner);
        }

        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder chainShop(ChainShop chainShop) {
            return super.putSerializable("chainShop", chainShop);
        }

        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder fromShopId(long fromShopId) {
            return super.putLong("fromShopId", fromShopId);
        }

        /**
         * Stored as a boolean extra; if this setter is never called, the screen stays in update
         * mode.
         */
        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder isCreateBranch(boolean isCreateBranch) {
            return super.putBoolean("isCreateBranch", isCreateBranch);
        }

        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder shopAddress(Address shopAddress) {
            return super.putSerializable("shopAddress", shopAddress);
        }

        public OchaDaldeDorOTPVerificationActivity_.OtpVerificationActivityBuilder shopName(String shopName) {
            return super.putString("shopName", shopName);
        }

    }

}
